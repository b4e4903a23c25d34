/*
 * Click listener that closes the dialog it is attached to, whichever button was pressed, with no
 * other effect.
 */
package com.obbelix.bangbang.activity.main;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ObbelixMainActivity activity;

    DismissDialogListener(ObbelixMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        di.dismiss();
    }
}
