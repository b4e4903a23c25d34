package com.obbelix.bangbang.activity.main;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseFragment;
import com.obbelix.bangbang.activity.setting.AboutActivity;
import com.obbelix.bangbang.activity.setting.BindQQActivity;
import com.obbelix.bangbang.activity.setting.CardCouponsActivity;
import com.obbelix.bangbang.activity.setting.ClassHourActivity;
import com.obbelix.bangbang.activity.setting.CreditMallActivity;
import com.obbelix.bangbang.activity.setting.MessageActivity;
import com.obbelix.bangbang.activity.setting.OpinionCallbackActivity;
import com.obbelix.bangbang.activity.setting.SettingSystemActivity;
import com.obbelix.bangbang.activity.setting.SettingThemeActivity;
import com.obbelix.bangbang.activity.setting.UnBindQQActivity;
import com.obbelix.bangbang.activity.user.PasswordEditActivity;
import com.obbelix.bangbang.activity.user.UserProfileActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ScoreAndSecBean;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.share.ThirdPartyShareActivity;
import com.obbelix.bangbang.views.ObbelixTitleBarView;
import com.obbelix.util.StringUtils;

import java.util.HashMap;

/**
 * 我的: the user, score, class time and coupons (loaded with 1000105), messages and the
 * settings screens. The title bar menu buys class time.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {

    TextView ticketView;

    /**
     * Set once the score has loaded; the purchase menu waits for it.
     */
    boolean scoreLoaded;

    private TextView scoreView;

    private TextView secView;

    private ImageView avatarView;

    private TextView nicknameView;

    private TextView schoolView;

    private TextView qqView;

    private TextView messageCountView;

    private View scoreRedPoint;

    private View themeRedPoint;

    private View shareRedPoint;

    private BroadcastReceiver receiver = new SettingBroadcastReceiver(this);

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.fragment_setting, null);
        ObbelixTitleBarView titleBar = (ObbelixTitleBarView) rootView.findViewById(R.id.skin_setting_titlebar);
        titleBar.setObbelixTitleBarListener(new SettingTitleBarListener(this));

        avatarView = (ImageView) rootView.findViewById(R.id.skin_setting_avatar);
        nicknameView = (TextView) rootView.findViewById(R.id.skin_setting_nickname);
        schoolView = (TextView) rootView.findViewById(R.id.skin_setting_school);
        scoreView = (TextView) rootView.findViewById(R.id.skin_setting_score_num);
        secView = (TextView) rootView.findViewById(R.id.skin_setting_sec_num);
        ticketView = (TextView) rootView.findViewById(R.id.skin_setting_ticket_num);
        qqView = (TextView) rootView.findViewById(R.id.skin_setting_qq_text);
        messageCountView = (TextView) rootView.findViewById(R.id.setting_message_count);
        scoreRedPoint = rootView.findViewById(R.id.setting_score_red_point);
        themeRedPoint = rootView.findViewById(R.id.setting_theme_red_point);
        shareRedPoint = rootView.findViewById(R.id.setting_share_red_point);

        int[] items = {R.id.skin_setting_user, R.id.skin_setting_score, R.id.skin_setting_sec,
                R.id.skin_setting_ticket, R.id.skin_setting_message, R.id.skin_setting_theme,
                R.id.skin_setting_share, R.id.skin_setting_qq, R.id.skin_setting_password,
                R.id.skin_setting_feedback, R.id.skin_setting_system, R.id.skin_setting_about};
        for (int id : items) {
            rootView.findViewById(id).setOnClickListener(this);
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.obbelix.bangbang.broadcast.update_message");
        filter.addAction("com.obbelix.bangbang.broadcast.thirdparty_share_switch");
        filter.addAction("com.obbelix.bangbang.broadcast.setting_tabbar_red_point");
        registerLocalReceiver(receiver, filter);

        // The last recorded values show until the score has loaded.
        showScore(AppSettings.getRecordedIntOrMinusOne(), scoreView);
        showSecNum(AppSettings.getRecordedIntOrZero(), secView);
        showTicketNum(AppSettings.getRecordedCount(), ticketView);
        refreshMessage();
        refreshSettingRedPoint();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name and QQ number may have changed on the profile and QQ screens.
        refreshUserInfo();
        requestScore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLocalReceiver(receiver);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.skin_setting_user:
                intent = new Intent(getActivity(), UserProfileActivity.class);
                break;
            case R.id.skin_setting_score:
                // The score red point goes once the changed score is looked at.
                AppSettings.setScoreRedPointFlag(false);
                sendLocalBroadcast(new Intent("com.obbelix.bangbang.broadcast.setting_tabbar_red_point"));
                intent = new Intent(getActivity(), CreditMallActivity.class);
                break;
            case R.id.skin_setting_sec:
                intent = new Intent(getActivity(), ClassHourActivity.class);
                break;
            case R.id.skin_setting_ticket:
                intent = new Intent(getActivity(), CardCouponsActivity.class);
                break;
            case R.id.skin_setting_message:
                intent = new Intent(getActivity(), MessageActivity.class);
                break;
            case R.id.skin_setting_theme:
                AppSettings.setSkinGuideRedPointFlag(false);
                sendLocalBroadcast(new Intent("com.obbelix.bangbang.broadcast.setting_tabbar_red_point"));
                intent = new Intent(getActivity(), SettingThemeActivity.class);
                break;
            case R.id.skin_setting_share:
                intent = new Intent(getActivity(), ThirdPartyShareActivity.class);
                break;
            case R.id.skin_setting_qq:
                UserProfile profile = UserSession.getCurrentProfile();
                if (profile == null || StringUtils.isEmpty(profile.getQq())) {
                    intent = new Intent(getActivity(), BindQQActivity.class);
                    intent.putExtra("bind_status", "bind_qq");
                } else {
                    intent = new Intent(getActivity(), UnBindQQActivity.class);
                }
                break;
            case R.id.skin_setting_password:
                intent = new Intent(getActivity(), PasswordEditActivity.class);
                break;
            case R.id.skin_setting_feedback:
                intent = new Intent(getActivity(), OpinionCallbackActivity.class);
                break;
            case R.id.skin_setting_system:
                intent = new Intent(getActivity(), SettingSystemActivity.class);
                break;
            case R.id.skin_setting_about:
                intent = new Intent(getActivity(), AboutActivity.class);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void requestScore() {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000105"),
                new HashMap<String, String>(), ScoreAndSecBean.class,
                new ScoreCallback(this, scoreView, secView));
        ImageLoader.getInstance(getAppContext()).addRequest(request);
    }

    /**
     * An unknown score (-1) shows as 0.
     */
    void showScore(int score, TextView view) {
        view.setText(String.valueOf(Math.max(score, 0)));
    }

    /**
     * Class time is counted in seconds and shown in minutes.
     */
    void showSecNum(int secNum, TextView view) {
        view.setText(getString(R.string.setting_minutes, secNum / 60));
    }

    void showTicketNum(int ticketNum, TextView view) {
        view.setText(String.valueOf(ticketNum));
    }

    void refreshScoreRedPoint() {
        scoreRedPoint.setVisibility(AppSettings.getScoreRedPointFlag() ? View.VISIBLE : View.GONE);
    }

    void refreshMessage() {
        int count = MessageDao.getInstance().getUnreadCount();
        messageCountView.setText(String.valueOf(count));
        messageCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * The share reward shows a red point until it is opened.
     */
    void refreshShareSwitch() {
        shareRedPoint.setVisibility(SharedPrefs.getBoolean2("common_prefs", "thirdparty_share", false)
                ? View.VISIBLE : View.GONE);
    }

    void refreshSettingRedPoint() {
        refreshScoreRedPoint();
        refreshShareSwitch();
        themeRedPoint.setVisibility(AppSettings.isSkinGuideRedPoint() ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the name, avatar, school and QQ of the session's profile.
     */
    void refreshUserInfo() {
        UserProfile profile = UserSession.getCurrentProfile();
        if (profile == null) {
            return;
        }
        nicknameView.setText(profile.getNickName());
        schoolView.setText(profile.getSchoolName());
        qqView.setText(StringUtils.isEmpty(profile.getQq()) ? getString(R.string.setting_qq_unbound) : profile.getQq());
        if (StringUtils.isNotEmpty(profile.getAvatar())) {
            ImageLoader.getDefault().displayImage(avatarView, profile.getAvatar());
        }
    }
}
