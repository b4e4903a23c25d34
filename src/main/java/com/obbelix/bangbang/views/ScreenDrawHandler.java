/*
 * Runs ScreenDrawView.DrawController commands on the given Looper. Message 1 calls startDraw,
 * message 2 calls stopDraw, and any other what value is ignored.
 */
package com.obbelix.bangbang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScreenDrawHandler extends Handler {
    final ScreenDrawView.DrawController owner;

    ScreenDrawHandler(ScreenDrawView.DrawController drawController, Looper looper) {
        super(looper);
        owner = drawController;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                owner.startDraw();
                break;
            case 2:
                owner.stopDraw();
                break;
        }
    }
}
