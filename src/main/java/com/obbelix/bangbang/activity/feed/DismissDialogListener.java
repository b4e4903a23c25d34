/*
 * Dialog button listener that only dismisses the clicked dialog, whichever button was pressed, and
 * takes no further action.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final FeedSearchActivity activity;

    DismissDialogListener(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
