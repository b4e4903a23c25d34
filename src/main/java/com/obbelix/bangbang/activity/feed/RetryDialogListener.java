/*
 * Dialog click listener that always dismisses the dialog. Unless skipRetry is set, it then calls
 * confirmSubmit with the liveConfig that LiveConfigListener stored on the activity.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final FeedSearchActivity activity;
    private final boolean skipRetry;

    RetryDialogListener(FeedSearchActivity feedSearchActivity, boolean b) {
        activity = feedSearchActivity;
        skipRetry = b;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!skipRetry)
            activity.confirmSubmit(activity.liveConfig);
    }
}
