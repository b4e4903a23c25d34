/*
 * Handles main-screen messages by their what value. Value 1 may show a three-button app rating
 * dialog wired to ScoreDialogListener, and 1001 shows a toast about camera permission being
 * forbidden; other values are ignored.
 */
package com.obbelix.bangbang.activity.main;

import android.os.Handler;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ShareConfig;
import com.obbelix.bangbang.views.ThreeButtonDialog;
import com.obbelix.util.ToastUtil;

class MainHandler extends Handler {

    final ObbelixMainActivity activity;

    MainHandler(ObbelixMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Ask for an app rating once, only while the home tab is shown
                if (!activity.isActivityFinished()) {
                    // The dialog needs a live activity, ShareConfig.enableLogging still false, and
                    // the current tab being the home tab, compared by view id. Setting the flag
                    // before showing means later what-1 messages skip the dialog while the flag
                    // stays true.
                    if (!ShareConfig.enableLogging && activity.currentTab != null && activity.currentTab.getId() == activity.homeTab.getId()) {
                        ShareConfig.enableLogging = true;

                        String[] arrayOfScore = activity.getResources().getStringArray(R.array.app_score);
                        activity.scoreDialog = new ThreeButtonDialog(activity, activity.getString(R.string.app_score_message), arrayOfScore);
                        activity.scoreDialog.setOnButtonClickListener(new ScoreDialogListener(this));
                        activity.scoreDialog.show();
                    }
                }
                break;
            case 1001:
                ToastUtil.showToast(activity.getApplicationContext(), R.string.tips_forbid_camera_authority);
                break;

        }
    }
}
