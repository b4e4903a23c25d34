package com.obbelix.bangbang.activity.composition;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handler bound to the looper that CompositionActivity passes in. handleMessage only hands each
 * message to the base Handler, so no message code has an effect here.
 */
class CompositionHandler extends Handler {
    final CompositionActivity activity;

    CompositionHandler(CompositionActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        int what = message.what;
        super.handleMessage(message);
    }
}
