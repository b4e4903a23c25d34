package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

import com.cmread.xueba.R;
import com.obbelix.bangbang.live.LiveTools;
import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.bangbang.views.ObbelixDialog;

/**
 * Runs once the drawings are uploaded at the end of a session: shows the result when there is one,
 * then closes the page.
 */
class EndLiveUploadCallback implements LiveTools.ResultCallback, DialogInterface.OnClickListener {
    final LiveActivity activity;
    private final EndLiveModel model;

    EndLiveUploadCallback(LiveActivity activity, EndLiveModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onResult(Object... result) {
        activity.dismissLoading();
        if (model == null || activity.hasBeenDestroyed()) {
            activity.finish();
            return;
        }
        int seconds = model.getExplainTime();
        String content = activity.getString(R.string.live_end_result,
                seconds / 60, seconds % 60, model.getScore());
        activity.dismissDialog(false);
        activity.dialog = new ObbelixDialog(activity, activity.getString(R.string.live_end_title),
                content, true);
        activity.dialog.show();
        activity.dialog.setSingleButton(true);
        activity.dialog.setConfirmButtonText(activity.getString(R.string.live_end_confirm));
        activity.dialog.setCancelable(false);
        activity.dialog.setConfirmButtonListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(true);
        activity.finish();
    }
}
