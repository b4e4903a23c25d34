/*
 * Handles a dialog button by only closing the dialog, leaving the message list untouched, in
 * contrast to DeleteMessageListener.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

class MessageDismissListener implements DialogInterface.OnClickListener {
    final MessageActivity activity;

    MessageDismissListener(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
