/*
 * Applies fetched user info to the session and drives follow-up UI on ObbelixMainActivity. A
 * successful UserInfo puts its avatar and nickname on a profile built from the one given at
 * construction and stores it with UserSession. It then broadcasts cancel_share_tip and starts
 * HeartBeatService with task_type_tip. Unless the activity's ignoreNextUserInfo flag is set, it
 * may show the reset-school dialog and refreshes mainFragment. Unsuccessful responses and
 * VolleyErrors become toasts.
 */
package com.obbelix.bangbang.activity.main;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.UserInfo;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.ToastUtil;

class UserInfoCallback implements com.android.volley.n.a<BBObject> {

    final ObbelixMainActivity activity;

    private final UserProfile profile;

    private final boolean showResetDialog;

    UserInfoCallback(ObbelixMainActivity activity, UserProfile currentProfile, boolean showDialog) {
        this.activity = activity;
        profile = currentProfile;
        showResetDialog = showDialog;
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                UserInfo user = (UserInfo) bbObject;
                if (user != null) {
                    // The new avatar and nickname are set on the result of copyProfile(), not
                    // directly on the profile field.
                    UserProfile currentProfile = profile.copyProfile();
                    currentProfile.setAvatar(user.getAvatar());
                    currentProfile.setNickName(user.getNickName());

                    UserSession.setCurrentProfile(currentProfile);
                    // The cancel_share_tip broadcast is handled by MainBroadcastReceiver and
                    // MoreBroadcastReceiver, which clear the share-tip red-point flag.
                    Intent cancelTipsIntent = new Intent("com.obbelix.bangbang.broadcast.cancel_share_tip");
                    activity.sendBroadcast(cancelTipsIntent);

                    Intent heartBeatIntent = new Intent(activity, HeartBeatService.class);
                    heartBeatIntent.putExtra("task_type", "task_type_tip");
                    activity.startService(heartBeatIntent);

                    // The flag suppresses the follow-up UI for a single update
                    if (activity.ignoreNextUserInfo) {
                        activity.ignoreNextUserInfo = false;
                    } else {
                        if (showResetDialog) {
                            // Returning here for a finished activity also skips the mainFragment
                            // refresh below.
                            if (activity.isActivityFinished()) {
                                return;
                            }

                            ObbelixDialog mResetSchoolDialog = new ObbelixDialog(activity, null, activity
                                    .getString(R.string.tips_reset_school), false);
                            mResetSchoolDialog.setConfirmButtonListener(new ResetSchoolConfirmListener(this));
                            mResetSchoolDialog.setCancelButtonListener(new ResetSchoolCancelListener(this));
                            mResetSchoolDialog.show();
                            // The button texts are set after show() is called.
                            mResetSchoolDialog.setConfirmButtonText(activity.getString(R.string
                                    .tips_go_setting));
                            mResetSchoolDialog.setCancelButtonText(activity.getString(R.string.tips_homework_finish));
                        }

                        if (activity.mainFragment != null) {
                            activity.mainFragment.refreshUserInfo();
                        }
                    }
                }
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), bbObject.getMsg());
            }
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a() {
    }
}
