// Stand-in for the Umeng push agent (com.umeng.message.PushAgent). It keeps the settings it is
// given and never registers with a push server; deliverMessage hands a message JSON to the
// service class set with setPushIntentServiceClass while push is enabled.
package com.umeng.message;

import android.content.Context;
import android.content.Intent;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private String messageChannel;
    private boolean debugMode;
    private boolean enabled;
    private Class<? extends PushMessageService> serviceClass;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setMessageChannel(String channel) {
        messageChannel = channel;
    }

    public void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Marks the app start; there is no push server to tell.
     */
    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void setPushIntentServiceClass(Class<? extends PushMessageService> cls) {
        serviceClass = cls;
    }

    /**
     * Starts the push service class with the message JSON. Returns false, dropping the message,
     * when push is not enabled or no service class is set.
     */
    public boolean deliverMessage(String messageJson) {
        if (!enabled || serviceClass == null) {
            return false;
        }
        Intent intent = new Intent(context, serviceClass);
        intent.putExtra(PushMessageService.EXTRA_MESSAGE, messageJson);
        return context.startService(intent) != null;
    }
}
