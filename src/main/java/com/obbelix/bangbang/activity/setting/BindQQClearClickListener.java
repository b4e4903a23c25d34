package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

/**
 * The reset button: closes the dialog and empties the field so another number can be typed.
 */
class BindQQClearClickListener implements DialogInterface.OnClickListener {
    final BindQQActivity activity;

    BindQQClearClickListener(BindQQActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.qqInput.setText("");
        activity.qqInput.requestFocus();
    }
}
