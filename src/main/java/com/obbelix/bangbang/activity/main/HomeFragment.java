/*
 * Drives the home screen's camera, history and sign-in buttons, a short sign-in popup and an
 * activity entry area. onCreate builds a per-user prefs name and loads the cached sign config.
 * onStart requests the activity entry and the sign config from the server, and onResume redraws
 * the sign button from the stored last sign time. handleSignResult records the first sign of each
 * day and then either shows the popup or opens the activity entry page. Delayed work is posted on
 * a shared handler, which onDestroy clears.
 */
package com.obbelix.bangbang.activity.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.act.ActivityEntryActivity;
import com.obbelix.bangbang.activity.camera.CameraActivity;
import com.obbelix.bangbang.activity.feed.FeedListActivity;
import com.obbelix.bangbang.activity.feed.TextSearchActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.model.SignConfig;
import com.obbelix.bangbang.model.SignInResult;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.bangbang.views.ActivityEntryLayout;
import com.obbelix.bangbang.views.HomeButtonView;
import com.obbelix.util.AppInfo;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 首页.
 */
@SuppressLint("SimpleDateFormat")
public class HomeFragment extends BaseFragment implements View.OnClickListener,
        View.OnLongClickListener {

    private View signButton;

    private View historyButton;

    HomeButtonView cameraButton;

    private ImageView cameraView;

    private PopupWindow signPopup;

    /**
     * Set in onCreate to "account" plus the user id, so sign data is kept per user; every
     * SharedPrefs call here needs it set first.
     */
    private String prefsName;

    SignConfig signConfig;

    /**
     * Day-level format: comparing two formatted strings compares calendar days in the default time
     * zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

    ActivityEntryLayout activityEntryLayout;

    // 相机按钮动画是否显示
    private boolean showButtonAnim;

    private ImageView signIcon;

    private TextView signTitle;

    /**
     * Posted 1500 ms after the sign popup is shown; onDestroy removes it along with every other
     * callback on handler.
     */
    private Runnable dismissSignPopupTask = new HomeRefreshRunnable(this);

    /**
     * Carries the delayed popup and entry tasks so that onDestroy can cancel them all in one call.
     */
    private Handler handler = new Handler();

    /**
     * The page title and url come from the sign result, with a theme id appended to the url, and
     * the share info travels as an extra.
     */
    private void launchActivityEntry(int firstTime, SignInResult signResult) {
        ActivityEntry entry = new ActivityEntry();
        entry.setTitle(signResult.h5Title);
        entry.setUrl(UrlHelper.appendThemeId(getAppContext(),
                signResult.h5Url));

        Intent intent = new Intent(getActivity(), ActivityEntryActivity.class);

        intent.putExtra("share_model", signResult.shareInfo);
        intent.putExtra("ActivityEntry", entry);
        startActivity(intent);
    }

    @SuppressLint("InflateParams")
    private void showSignPopup(View view, SignInResult signResult) {
        // A call while the popup is showing only closes it, so repeated calls toggle the popup
        // instead of stacking a second one.
        if (dismissSignPopup()) {
            return;
        }

        View signView = LayoutInflater.from(getAppContext()).inflate(
                R.layout.second_sign_in, null);
        TextView countGet = (TextView) signView.findViewById(R.id.count_get);
        TextView countDays = (TextView) signView.findViewById(R.id.count_days);
        countGet.setText("+ " + signResult.score + "积分");
        countDays.setText("已连续签到" + signResult.keepCount + "天");

        // Sizes are in dp scaled by density: at density 2 the popup measures 426 by 170 pixels.
        int width = (int) (213.0f * DisplayUtils
                .getScreenDensity(getAppContext()));
        int height = (int) (85f * DisplayUtils.getScreenDensity(getAppContext()));

        signView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        signPopup = new PopupWindow(signView, signView.getMeasuredWidth(),
                signView.getMeasuredHeight());
        signPopup.setAnimationStyle(R.style.AnimationPopup);
        // x centres the popup horizontally and y equals 125 dp from the top. Example: with a
        // 1080-pixel screen at density 2, x is (1080-426)/2 = 327 and y is 170*125/85 = 250.
        signPopup.showAtLocation(rootView, Gravity.NO_GRAVITY,
                (DisplayUtils.getScreenWidth(getAppContext()) - width) / 2,
                height * 125 / 85);

        handler.postDelayed(dismissSignPopupTask, 1500);
    }

    void showActivityEntryLayout(final ActivityEntry activity) {
        activityEntryLayout = (ActivityEntryLayout) rootView
                .findViewById(R.id.skin_activity_container);
        // The entry is handed to HomeActivityEntryRunnable on handler after 200 ms, so onDestroy
        // cancels it if it has not run yet.
        handler.postDelayed(new HomeActivityEntryRunnable(this, activity), 200);
    }

    @Override
    public boolean refreshData() {
        // Items are fetched only when the base refresh allows it, and the caller is told which
        // happened.
        if (!super.refreshData()) {
            return false;
        }

        getItems();
        return true;
    }

    @Override
    public boolean needsLogin() {
        return false;
    }

    /**
     * 关闭签到提示
     * <p/>
     * 提示正在显示并已关闭时返回 true
     */
    public boolean dismissSignPopup() {
        // Returns true only when a showing popup was actually dismissed; the reference is cleared
        // so the next show builds a fresh one.
        if (signPopup != null && signPopup.isShowing()) {
            signPopup.dismiss();
            signPopup = null;
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                // Request 1 comes from openCamera, and a result of -10 falls back to the system
                // camera broadcast. Request 3 refreshes the entry layout only if it has already
                // been looked up.
                if (resultCode == -10) {
                    Intent intent = new Intent("com.obbelix.bangbang.broadcast.open_system_camera");
                    sendLocalBroadcast(intent);
                }
                break;
            case 3:
                if (activityEntryLayout != null) {
                    activityEntryLayout.refresh();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks after the fragment is detached are ignored, since the handlers below need its
        // context.
        if (!isAdded()) {
            return;
        }

        switch (v.getId()) {
            case R.id.home_sign:
                EventLogger.logUserAction(getAppContext(),
                        "101260", null);
                // A sign tap first closes an open popup. Only when no popup was showing does it
                // send a sign request, and only if the network is available.
                if (!dismissSignPopup()) {
                    if (NetworkUtils.isNetworkAvailable(getAppContext())) {
                        requestSign();
                    } else {
                        ToastUtil.showToast(
                                getAppContext(),
                                R.string.convert_centre_no_network_toast);
                    }
                }
                break;

            case R.id.home_history:
                startActivity(new Intent(getActivity(), FeedListActivity.class));
                EventLogger
                        .logUserAction(getAppContext(), "101145", null);
                break;

            case R.id.skin_home_btn_camera:
                // Rapid repeat taps are filtered so that the camera opens only once.
                if (!ToastUtil.isFastDoubleClick()) {
                    openCamera();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read only here, so prefsName keeps the user who was signed in when the
        // fragment was created.
        prefsName = "account" + UserSession.getUserId();
        loadSignConfig();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = this.inflater.inflate(R.layout.activity_home, null);
        cameraButton = (HomeButtonView) rootView
                .findViewById(R.id.skin_home_camera_fra);
        historyButton = rootView.findViewById(R.id.home_history);
        // The activity entry container starts hidden.
        rootView.findViewById(R.id.skin_activity_container).setVisibility(
                View.GONE);
        signButton = rootView.findViewById(R.id.home_sign);
        signButton.setOnClickListener(this);

        cameraView = cameraButton.getCameraView();
        cameraView.setOnClickListener(this);
        cameraView.setOnLongClickListener(this);

        Bundle args = getArguments();
        // Missing arguments mean the camera button shows at once, without the delayed reveal.
        if (args == null) {
            showButtonAnim = false;
        } else {
            showButtonAnim = args.getBoolean("isShowButtonAnim");
        }
        if (showButtonAnim) {
            // The button stays invisible until HomeShowHeaderRunnable runs one second later. That
            // task is posted on a local Handler rather than on handler, so onDestroy does not
            // cancel it.
            cameraButton.setVisibility(View.INVISIBLE);
            final Handler h = new Handler();
            h.postDelayed(new HomeShowHeaderRunnable(this),
                    1000L);
        }

        historyButton.setOnClickListener(this);
        signIcon = (ImageView) rootView.findViewById(R.id.skin_sign_icon);
        signTitle = (TextView) rootView.findViewById(R.id.skin_sign_title);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        dismissSignPopup();
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.skin_home_btn_camera:
                if (!ToastUtil.isFastDoubleClick()) {
                    openTextSearch();
                }
                break;

            default:
                break;
        }
        // Returning false reports the long press as not consumed.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the sign button without reloading the icon, using the stored last sign time.
        refreshSignState(signConfig, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests run on every start, so the entry and the sign config are fetched again
        // each time the fragment becomes visible.
        requestActivityEntry();
        requestSignConfig();
    }

    /**
     * Malformed JSON is ignored, and an empty or missing value leaves signConfig null; in both
     * cases a new SignConfig is used, so signConfig is non-null after this returns.
     */
    final void loadSignConfig() {
        String prefsValue = SharedPrefs.getString2(prefsName, "last_sign_config",
                "");
        if (!TextUtils.isEmpty(prefsValue)) {
            try {
                signConfig = (new Gson())
                        .fromJson(prefsValue, SignConfig.class);
            } catch (JsonSyntaxException ignore) {
            }
        }

        // 初始化
        if (signConfig == null) {
            signConfig = new SignConfig();
        }
    }

    private boolean isSignedToday() {
        // With no stored time, the default 0 formats to a day in 1970, which never matches today,
        // so a first run counts as not signed.
        long lastTime = SharedPrefs.getLong2(prefsName, "last_sign_time", 0L);
        long currentTime = System.currentTimeMillis();
        String last, today;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(lastTime);
        last = dateFormat.format(c.getTime());
        c.setTimeInMillis(currentTime);
        today = dateFormat.format(c.getTime());
        return last.equalsIgnoreCase(today);
    }

    private boolean isSameSignCode() {
        // Compares the version code that handleSignResult stored against the installed app's
        // version code.
        int lastSignCode = SharedPrefs.getInt2(prefsName, "last_sign_code", 0);
        return lastSignCode == AppInfo
                .getVersionCode(getActivity());
    }

    /**
     * Both branches reload the icon when animate is set; only the selected state and the title
     * text differ.
     */
    private void updateSignView(boolean signed, boolean animate) {
        if (signed) {
            signIcon.setSelected(true);
            if (animate) {
                ImageLoader.getDefault().displayImage(signIcon,
                        signConfig.getIconUrl());
            }
            signTitle.setText(signConfig.getSignedTitle());
        } else {
            signIcon.setSelected(false);
            if (animate) {
                ImageLoader.getDefault().displayImage(signIcon,
                        signConfig.getIconUrl());
            }
            signTitle.setText(signConfig.getUnsignedTitle());
        }
    }

    private void requestSign() {
        HashMap<String, String> map = new HashMap<String, String>();

        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000122"), map,
                SignInResult.class, new SignInCallback(this));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    private void requestSignConfig() {
        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000125"),
                SignConfig.class, new SignConfigCallback(this));
        ImageLoader.getDefault().addRequest(request);
    }

    private void requestActivityEntry() {
        BBObjectRequest activityRequest = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000083"),
                ActivityEntry.class, new ActivityEntryCallback(this));
        ImageLoader.getDefault().addRequest(activityRequest);
    }

    private void openCamera() {
        // The system camera is reached through a local broadcast; otherwise CameraActivity starts
        // with request code 1, which onActivityResult handles.
        if (AppSettings.isSystemCameraEnabled(getAppContext())) {
            Intent intent = new Intent("com.obbelix.bangbang.broadcast.open_system_camera");
            sendLocalBroadcast(intent);
        } else {
            Intent intent = new Intent(getActivity(), CameraActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    private void openTextSearch() {
        HashMap<String, String> map = new HashMap<String, String>();
        EventLogger.logUserAction(getAppContext(), "101126", map);
        startActivity(new Intent(getActivity(), TextSearchActivity.class));
    }

    /**
     * Stores the config under the same key that loadSignConfig reads, so the next onCreate starts
     * from it.
     */
    protected void saveSignConfig(SignConfig config) {
        String prefsValue = (new Gson())
                .toJson(config);
        SharedPrefs.putString(prefsName, "last_sign_config",
                prefsValue);
    }

    /**
     * config only gates the redraw; updateSignView draws from the signConfig field and from the
     * stored sign day.
     */
    protected void refreshSignState(SignConfig config, boolean animate) {
        if (config != null) {
            updateSignView(isSignedToday(), animate);
        }
    }

    protected void handleSignResult(SignInResult result) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }

        // When the config asks for the activity page, the first sign of the day is recorded and
        // animated, and the page opens on every sign.
        if (signConfig != null && signConfig.isShowActivityPage()) {
            if (!isSignedToday()) {
                SharedPrefs.putLong(prefsName, "last_sign_time",
                        System.currentTimeMillis());
                updateSignView(true, true);
            }
            launchActivityEntry(0, result);
        } else {
            // Otherwise a repeat sign on the same day only opens the page, while the first sign of
            // a day is recorded before one of the branches below runs.
            if (isSignedToday()) {
                launchActivityEntry(0, result);
            } else {
                SharedPrefs.putLong(prefsName, "last_sign_time",
                        System.currentTimeMillis());
                updateSignView(true, true);
                // A matching version code shows the popup. Otherwise the new code is saved and the
                // page opens instead, so the first daily sign after an app update opens the page
                // once, and later days in that version show the popup.
                if (isSameSignCode()) {
                    showSignPopup(signTitle, result);
                } else {
                    SharedPrefs.putInt(prefsName, "last_sign_code",
                            AppInfo.getVersionCode(getActivity()));
                    launchActivityEntry(1, result);
                }
            }
        }
    }
}
