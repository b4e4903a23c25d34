/*
 * Message handler for ImagePublishActivity in which message 11, posted after the hint animation
 * ends, stops the focus loop, while other codes reach only the base Handler.
 */
package com.obbelix.bangbang.activity.camera;

import android.os.Handler;
import android.os.Message;

class ImagePublishHandler extends Handler {
    final ImagePublishActivity activity;

    ImagePublishHandler(ImagePublishActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 11:
                activity.stopFocusLoop();
                break;
        }
        super.handleMessage(msg);
    }
}
