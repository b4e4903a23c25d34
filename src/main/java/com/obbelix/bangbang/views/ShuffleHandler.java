/*
 * Advances ShuffleView's animation one step per message. owner.offset is the sine of progress
 * times pi over 100, scaled by 50 plus half the view height. It rises from 0 at progress 0 to the
 * full amplitude at 50 and falls back to 0 at 100. Example: height 200 and progress 25 give
 * (int)(0.707 × 150) = 106.
 */
package com.obbelix.bangbang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ShuffleHandler extends Handler {
    final ShuffleView owner;

    ShuffleHandler(ShuffleView shuffleView, Looper looper) {
        super(looper);
        owner = shuffleView;
    }

    @Override
    public void handleMessage(Message msg) {
        int amplitude = 50 + owner.getHeight() / 2;
        double radians = owner.progress * 3.141592653589793D / 100.0D;
        owner.offset = (int) (Math.sin(radians) * amplitude);
        if ((int) owner.progress == 50) {
            if (owner.listener != null) {
                owner.listener.onHalfway();
            }
            // onHalfway fires on every message while the integer part is 50, and the 0.025 step
            // keeps progress there for about 40 messages.
            owner.progress = owner.progress + 0.025F;
        } else if ((int) owner.progress >= 100) {
            if (owner.listener != null) {
                owner.listener.onComplete();
            }
            owner.progress = owner.progress + 0.4F;

        } else {

            owner.progress = owner.progress + 1.0F;
        }
        owner.invalidate();
    }
}
