package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

/**
 * Closes the dialog; the session goes on.
 */
class BalanceConfirmListener implements DialogInterface.OnClickListener {
    final LiveActivity activity;

    BalanceConfirmListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(true);
    }
}
