/*
 * Handles the confirm button of a single-message delete dialog. It deletes the message at the
 * stored position from MessageDao by its notice id, reloads the activity's list and toasts a
 * confirmation.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.DialogInterface;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.push.Message;
import com.obbelix.util.ToastUtil;

class DeleteMessageListener implements DialogInterface.OnClickListener {
    final MessageActivity activity;
    private final int position;

    DeleteMessageListener(MessageActivity messageActivity, int i) {
        this.activity = messageActivity;
        this.position = i;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The position was captured when the dialog was built, so it must still index the same
        // entry in activity.messages when the button is pressed.
        Message message = this.activity.messages.get(this.position);
        MessageDao.getInstance().deleteMessage(message.getNoticeId());
        this.activity.reloadMessages();
        ToastUtil.showToast(this.activity.getApplicationContext(), R.string.notice_deleted);
    }
}
