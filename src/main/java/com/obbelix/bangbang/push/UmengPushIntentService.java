package com.obbelix.bangbang.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.umeng.message.PushMessageService;

/**
 * Receives the pushed notices: each is stored in the message table and the main screen is told
 * to refresh its message count.
 */
public class UmengPushIntentService extends PushMessageService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        String json = intent.getStringExtra(EXTRA_MESSAGE);
        Message message = null;
        try {
            message = GsonHelper.getInstance().fromJson(json, Message.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (message != null) {
            MessageDao.getInstance().insertMessage(message);
            LocalBroadcastManager.getInstance(context).sendBroadcast(
                    new Intent("com.obbelix.bangbang.broadcast.update_message"));
        }
    }
}
