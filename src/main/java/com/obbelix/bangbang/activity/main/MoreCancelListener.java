/*
 * Dialog button listener that cancels the dialog and then, if MoreFragment has a cancelCallback
 * set, calls its onCancel; with none set, only the cancel happens.
 */
package com.obbelix.bangbang.activity.main;

import android.content.DialogInterface;

class MoreCancelListener implements DialogInterface.OnClickListener {

    final MoreFragment fragment;

    MoreCancelListener(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        if (fragment.cancelCallback != null) {
            fragment.cancelCallback.onCancel();
        }
    }
}
