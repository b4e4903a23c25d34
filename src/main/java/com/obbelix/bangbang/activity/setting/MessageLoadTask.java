/*
 * Loads the stored push messages and shows them. The loading step reads all messages from
 * MessageDao and writes back each one whose status is 0 after setting it to 1. The showing step
 * replaces the activity's list, refreshes the adapter, hides the empty view and broadcasts an
 * update_message intent. doInBackground and onPostExecute only adapt the untyped task signatures
 * to these two typed methods.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;

import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.push.Message;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

class MessageLoadTask extends ExecutorAsyncTask {
    final MessageActivity activity;

    MessageLoadTask(MessageActivity messageActivity) {
        this.activity = messageActivity;
    }

    protected List<Message> loadMessages(Void... voidArr) {
        MessageDao instance = MessageDao.getInstance();
        List<Message> loadMessages = instance.loadMessages();
        if (loadMessages != null) {
            for (Message message : loadMessages) {
                if (message != null && message.getStatus() == 0) {
                    message.setStatus(1);
                    // Each changed message is written back on its own, so there is one update call
                    // per message whose status was 0.
                    instance.updateMessage(message);
                }
            }
        }
        return loadMessages;
    }

    protected void showMessages(List<Message> list) {
        // Clearing before addAll replaces the contents rather than appending, so reloading after a
        // delete does not duplicate entries.
        this.activity.messages.clear();
        this.activity.messages.addAll(list);
        this.activity.adapter.notifyDataSetChanged();
        // The view is hidden only while it is showing, so repeated loads leave an already hidden
        // view alone.
        if (this.activity.emptyView.isShowing()) {
            this.activity.emptyView.hide();
        }
        // Sent after the list is refreshed, with the loaded extra set to true.
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.update_message");
        intent.putExtra("loaded", true);
        this.activity.sendBroadcast(intent);
    }

    @Override
    protected Object doInBackground(Object... objArr) {
        return loadMessages((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        showMessages((List) obj);
    }
}
