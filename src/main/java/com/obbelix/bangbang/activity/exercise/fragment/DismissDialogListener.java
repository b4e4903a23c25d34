/*
 * Dialog button handler whose only action is to dismiss the clicked dialog, whichever button was
 * pressed.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SingleChoiceAnalyzeFragment fragment;

    DismissDialogListener(SingleChoiceAnalyzeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
