/*
 * Handles the three buttons of the rating dialog shown by MainHandler, writing the user's choice
 * to AppSettings through the handler's activity.
 */
package com.obbelix.bangbang.activity.main;

import android.app.Dialog;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.views.ThreeButtonDialog;
import com.obbelix.util.ToastUtil;

class ScoreDialogListener implements ThreeButtonDialog.OnButtonClickListener {

    final MainHandler handler;

    ScoreDialogListener(MainHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onButtonClick(Dialog dialog, int whichButton) {
        switch (whichButton) {
            // Buttons 1 and 2 both mark rating as done; 1 also opens the market, or shows the
            // no-market message.
            case 1:
                ToastUtil.openMarket(handler.activity.getApplicationContext(),
                        handler.activity.getString(R.string.app_score_no_market));
                AppSettings.setCommonScoreStatus(true);
                break;
            case 2:
                AppSettings.setCommonScoreStatus(true);
                break;
            // Button 3 does not mark rating as done; it resets the saved upload feed count to 0.
            // Any other button value does nothing.
            case 3:
                AppSettings.saveUserUploadFeedCount(handler.activity.getApplicationContext(), 0);
                break;
        }
    }
}
