/*
 * Turns message 1 into owner.closeEnvelope(); RedEnvelopeOpenAnimListener sends it 3000 ms after
 * the envelope opens. Because dispatchMessage is overridden, posted Runnables and handleMessage
 * are bypassed.
 */
package com.obbelix.bangbang.views;

import android.os.Handler;
import android.os.Message;

class RedEnvelopeHandler extends Handler {
    final FeedRedEnvelopeView owner;

    RedEnvelopeHandler(FeedRedEnvelopeView view) {
        owner = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        int action = msg.what;
        switch (action) {
            // sent after the envelope has been open for a while
            case 1:
                owner.closeEnvelope();
                break;
            default:
                break;
        }
    }
}
