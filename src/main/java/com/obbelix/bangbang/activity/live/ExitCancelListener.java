package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

/**
 * The user chose to stay.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
    final LiveActivity activity;

    ExitCancelListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(false);
    }
}
