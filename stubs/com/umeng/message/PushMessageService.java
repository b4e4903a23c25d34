// Stand-in for the Umeng push SDK's base type for the app's push intent service
// (com.umeng.message). PushAgent hands each message to the subclass set with
// setPushIntentServiceClass, as an Intent whose EXTRA_MESSAGE holds the message JSON.
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageService extends IntentService {
    /**
     * Intent extra holding the message JSON.
     */
    public static final String EXTRA_MESSAGE = "push_message_body";

    public PushMessageService() {
        super("PushMessageService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.hasExtra(EXTRA_MESSAGE)) {
            onMessage(this, intent);
        }
    }

    /**
     * Called on the service's worker thread for each message.
     */
    protected abstract void onMessage(Context context, Intent intent);
}
