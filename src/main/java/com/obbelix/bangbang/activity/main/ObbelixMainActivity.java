package com.obbelix.bangbang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.camera.ImagePublishActivity;
import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ReceiveLottery;
import com.obbelix.bangbang.model.UserInfo;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.bangbang.views.ThreeButtonDialog;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;

/**
 * 主界面：首页、练习、更多和我的四个标签页。
 * <p/>
 * Extras: tab_index (the tab to show, 0 = home), isShowButtonAnim (animate the home camera
 * button, true unless given), new_user (a user who just registered: the new-user prize is
 * fetched), user_logout (the session ended while the screen was not running: go to login).
 */
public class ObbelixMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while a main screen exists; deep links and logouts are handled directly then.
     */
    public static boolean isRunning = false;

    /**
     * A CLEAR_TOP start creates the new screen before the old one is destroyed.
     */
    private static int instanceCount = 0;

    /**
     * The rating dialog is offered once this many questions have been uploaded.
     */
    private static final int SCORE_UPLOAD_COUNT = 3;

    private static final int REQUEST_SYSTEM_CAMERA = 2;

    View homeTab;

    View currentTab;

    private View[] tabs;

    private View moreRedPoint;

    private View settingRedPoint;

    private TextView messageCountView;

    /**
     * The 我的 tab, which shows the user's name and avatar.
     */
    SettingFragment mainFragment;

    ThreeButtonDialog scoreDialog;

    /**
     * The feed a system camera photo belongs to, from the open_system_camera broadcast.
     */
    String fid;

    /**
     * Set on creation: an external feed or a stored deep link is opened on resume.
     */
    boolean pendingLaunch;

    /**
     * Skips the reset-school dialog and the tab refresh for the next user info.
     */
    boolean ignoreNextUserInfo;

    private Handler handler = new MainHandler(this);

    private BroadcastReceiver receiver = new MainBroadcastReceiver(this);

    /**
     * Shows the tab at index (0 home, 1 exercise, 2 more, 3 setting); its fragment is created the
     * first time.
     */
    static void showTab(ObbelixMainActivity activity, int index) {
        if (index < 0 || index >= activity.tabs.length) {
            index = 0;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < activity.tabs.length; i++) {
            Fragment fragment = manager.findFragmentByTag("main_tab_" + i);
            activity.tabs[i].setSelected(i == index);
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_content, activity.createFragment(i), "main_tab_" + i);
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        activity.currentTab = activity.tabs[index];
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new ExerciseFragment();
            case 2:
                return new MoreFragment();
            case 3:
                mainFragment = new SettingFragment();
                return mainFragment;
            default:
                HomeFragment homeFragment = new HomeFragment();
                Bundle args = new Bundle();
                args.putBoolean("isShowButtonAnim", getIntent().getBooleanExtra("isShowButtonAnim", true));
                homeFragment.setArguments(args);
                return homeFragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instanceCount++;
        isRunning = true;
        setContentView(R.layout.activity_main);

        homeTab = findViewById(R.id.skin_main_tab_home);
        tabs = new View[]{homeTab, findViewById(R.id.skin_main_tab_exercise),
                findViewById(R.id.skin_main_tab_more), findViewById(R.id.skin_main_tab_setting)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        moreRedPoint = findViewById(R.id.main_more_red_point);
        settingRedPoint = findViewById(R.id.main_setting_red_point);
        messageCountView = (TextView) findViewById(R.id.main_message_count);

        Intent intent = getIntent();
        if (intent.getBooleanExtra("user_logout", false)) {
            handleUserNotLogin(intent);
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.user_not_login");
        filter.addAction("com.obbelix.bangbang.broadcast.open_system_camera_error");
        filter.addAction("com.obbelix.bangbang.broadcast.share_new_tip");
        filter.addAction("com.obbelix.bangbang.broadcast.update_message");
        filter.addAction("com.obbelix.bangbang.broadcast.cancel_share_tip");
        filter.addAction("com.obbelix.bangbang.broadcast.open_system_camera");
        filter.addAction("com.obbelix.bangbang.broadcast.thirdparty_share_switch");
        filter.addAction("com.obbelix.bangbang.broadcast.setting_tabbar_red_point");
        filter.addAction("com.obbelix.bangbang.broadcast.more_tabbar_red_point");
        registerReceiver(receiver, filter);

        SkinManager.getInstance(getApplicationContext()).setSessionListener(new ThemeChangeListener(this));

        showTab(this, intent.getIntExtra("tab_index", 0));
        updateMoreTabRedPoint();
        updateSettingTabRedPoint();
        updateMessageCount();
        pendingLaunch = true;

        boolean newUser = intent.getBooleanExtra("new_user", false);
        ignoreNextUserInfo = newUser;
        requestUserInfo();
        if (newUser) {
            requestLottery();
        }
        // Refreshes the exercise tab's cached chapter list with any non-empty list.
        ExerciseFragment.requestSectionList(getApplicationContext(), new ChapterListCacheCallback(this, 0));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingLaunch) {
            handler.post(new PendingLaunchRunnable(this));
        }
        if (!AppSettings.getCommonScoreStatus()
                && AppSettings.getUserUploadFeedCount(getApplicationContext()) >= SCORE_UPLOAD_COUNT) {
            handler.sendEmptyMessageDelayed(1, 1000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The camera authority tip is dropped once the camera has opened over this screen.
        handler.removeMessages(1001);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instanceCount--;
        isRunning = instanceCount > 0;
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(receiver);
        if (!isRunning) {
            SkinManager.getInstance(getApplicationContext()).setSessionListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(this, i);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SYSTEM_CAMERA && resultCode == RESULT_OK) {
            String picUrl = data != null ? data.getDataString() : null;
            if (picUrl == null) {
                // Most camera apps return no data; the photo is at the path saved before.
                picUrl = AppSettings.getSystemCameraPicPath(getApplicationContext());
                AppSettings.saveSystemCameraPicPath(getApplicationContext(), null);
            }
            if (StringUtils.isNotEmpty(picUrl)) {
                Intent intent = new Intent(this, ImagePublishActivity.class);
                intent.putExtra("pic_url", picUrl);
                if (fid != null) {
                    intent.putExtra("fid", fid);
                }
                startActivity(intent);
            }
            fid = null;
        }
    }

    boolean isActivityFinished() {
        return isFinishing() || hasBeenDestroyed();
    }

    /**
     * The session has ended: clears it and opens login. The user_logout_initiative extra is true
     * when the user logged out; otherwise the server ended the session and a tip is shown.
     */
    void handleUserNotLogin(Intent intent) {
        if (isFinishing()) {
            return;
        }
        UserSession.logout();
        ImageLoader.getInstance(getApplicationContext()).clearAll();
        if (!intent.getBooleanExtra("user_logout_initiative", false)) {
            ToastUtil.showToast(getApplicationContext(), R.string.tips_user_not_login);
        }
        Intent loginIntent = new Intent(this, LoginRegisterActivity.class);
        loginIntent.putExtra("fix_type", StringUtils.isEmpty(UserSession.getStoredToken()) ? 1 : 0);
        startActivity(loginIntent);
        finish();
    }

    /**
     * 更多 shows a red point for new share tips, excellent compositions and the contact invite.
     */
    void updateMoreTabRedPoint() {
        boolean show = AppSettings.isShareNewTipRedPoint()
                || AppSettings.getExcellentCompositionRedPointFlag()
                || AppSettings.isContactInviteGuideRedPoint();
        moreRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 我的 shows a red point for a changed score, new skins and a new share reward.
     */
    void updateSettingTabRedPoint() {
        boolean show = AppSettings.getScoreRedPointFlag()
                || AppSettings.isSkinGuideRedPoint()
                || SharedPrefs.getBoolean2("common_prefs", "thirdparty_share", false);
        settingRedPoint.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The number of unread messages on the 我的 tab.
     */
    void updateMessageCount() {
        int count = MessageDao.getInstance().getUnreadCount();
        messageCountView.setText(count > 99 ? "99+" : String.valueOf(count));
        messageCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * A changed share switch offers the share reward: the 我的 tab shows it.
     */
    void updateShareSwitch() {
        updateSettingTabRedPoint();
    }

    /**
     * Takes a photo with the system camera; the result opens the publish screen. When the camera
     * does not open within 2 s (no camera permission), tipOnFail shows a tip.
     */
    void openSystemCamera(boolean tipOnFail) {
        String path = CacheDirs.getCameraTempPath(getApplicationContext());
        AppSettings.saveSystemCameraPicPath(getApplicationContext(), path);
        Intent intent = ToastUtil.getCameraIntent(getApplicationContext(), path);
        try {
            startActivityForResult(intent, REQUEST_SYSTEM_CAMERA);
            if (tipOnFail) {
                handler.sendEmptyMessageDelayed(1001, 2000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.open_system_camera_error"));
            if (tipOnFail) {
                handler.sendEmptyMessage(1001);
            }
        }
    }

    void showLottery(ReceiveLottery lottery) {
        if (isActivityFinished()) {
            return;
        }
        ObbelixDialog lotteryDialog = new ObbelixDialog(this, lottery.getTitle(), lottery.getContent(), true);
        lotteryDialog.setButtonText(getString(R.string.main_lottery_ok));
        lotteryDialog.setButtonClickListener(new DismissDialogListener(this));
        lotteryDialog.show();
    }

    /**
     * A new skin: the screen and its tabs take it.
     */
    void reloadSkin() {
        applySkin();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("main_tab_" + i);
            if (fragment != null) {
                ((BaseFragment) fragment).refreshData();
            }
        }
    }

    void openSetting() {
        showTab(this, 3);
    }

    /**
     * Fetches the user's name and avatar; a user without a school is asked to set it.
     */
    private void requestUserInfo() {
        UserProfile profile = UserSession.getCurrentProfile();
        if (profile == null) {
            return;
        }
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), UserInfo.class,
                new UserInfoCallback(this, profile, StringUtils.isEmpty(profile.getSchoolId())));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * A user who has just registered receives the new-user prize.
     */
    private void requestLottery() {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), ReceiveLottery.class, new LotteryCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }
}
