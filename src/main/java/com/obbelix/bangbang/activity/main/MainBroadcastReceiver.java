/*
 * Routes app broadcasts to ObbelixMainActivity by intent action, comparing against each action
 * string in turn; actions not listed are ignored. Several branches only refresh tab red points.
 * The share-tip actions first set or clear the red-point flag in AppSettings and then refresh.
 * MoreBroadcastReceiver also handles the same share-tip actions.
 */
package com.obbelix.bangbang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.TipResult;

class MainBroadcastReceiver extends BroadcastReceiver {

    final ObbelixMainActivity activity;

    MainBroadcastReceiver(ObbelixMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.user_not_login")) {
            activity.handleUserNotLogin(intent);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.open_system_camera_error")) {
            EventLogger.logUserAction(activity.getApplicationContext(), "101112", null);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.share_new_tip")) {
            TipResult tip = (TipResult) intent.getSerializableExtra("feed_status_changed");
            // The red point is flagged only for a non-null tip with at least one non-zero count.
            // For example, replies 0, comments 2, follows 0 and likes 0 sets it, while all four at
            // 0 does not.
            if (tip != null && !(tip.getReplyCount() == 0 && tip.getCommentCount() == 0
                    && tip.getFollowCount() == 0 && tip.getLikeCount() == 0)) {
                AppSettings.setShareNewTipRedPointFlag(true);
                activity.updateMoreTabRedPoint();
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.update_message")) {
            activity.updateMessageCount();
            activity.updateSettingTabRedPoint();
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.cancel_share_tip")) {
            AppSettings.setShareNewTipRedPointFlag(false);
            activity.updateMoreTabRedPoint();
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.open_system_camera")) {
            // fid is stored on the activity before openSystemCamera runs; a missing
            // "system_camera_faile_tip" extra defaults to true.
            activity.fid = intent.getStringExtra("fid");
            boolean mShouldTipForFailToOpenSystemCamera = intent.getBooleanExtra(
                    "system_camera_faile_tip", true);
            activity.openSystemCamera(mShouldTipForFailToOpenSystemCamera);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.thirdparty_share_switch")) {
            // The presence of the serializable extra, not its value, decides between refreshing
            // the share switch and refreshing the setting tab red point.
            if (intent.getSerializableExtra("thirtyparty_share_switch") != null) {
                activity.updateShareSwitch();
            } else {
                activity.updateSettingTabRedPoint();
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.setting_tabbar_red_point")) {
            activity.updateSettingTabRedPoint();
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.more_tabbar_red_point")) {
            activity.updateMoreTabRedPoint();
        }
    }
}
