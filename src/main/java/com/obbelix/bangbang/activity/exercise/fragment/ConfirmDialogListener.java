/*
 * Dialog button handler that always dismisses the dialog. Only when it was built with a false flag
 * does it then pass the fragment's current liveConfig to handleLiveConfirmed.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final SingleChoiceAnalyzeFragment fragment;
    private final boolean skipConfirm;

    ConfirmDialogListener(SingleChoiceAnalyzeFragment fragment, boolean flag) {
        this.fragment = fragment;
        this.skipConfirm = flag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!skipConfirm)
            SingleChoiceAnalyzeFragment.handleLiveConfirmed(fragment, fragment.liveConfig);
    }
}
