package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

/**
 * Closes the dialog; the session goes on.
 */
class PopupConfirmListener implements DialogInterface.OnClickListener {
    final LiveActivity activity;

    PopupConfirmListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(true);
    }
}
