/*
 * Dialog button handler that closes the dialog through dismissDialog(false), then finishes
 * ClassRefundActivity with RESULT_OK so its caller receives a success result.
 */
package com.obbelix.bangbang.activity.pay;

import android.app.Activity;
import android.content.DialogInterface;

class ErrorDialogCallback implements DialogInterface.OnClickListener {

    final ClassRefundActivity activity;

    ErrorDialogCallback(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.dismissDialog(false);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
