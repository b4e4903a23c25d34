/*
 * Handler on a caller-chosen Looper for an ImageTouchView. Message 10003, posted by
 * ImageLoadListener on a load error, clears the loading state and shows the placeholder; every
 * message then goes on to the base Handler.
 */
package com.obbelix.bangbang.views;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ImageTouchHandler extends Handler {
    final ImageTouchView owner;

    ImageTouchHandler(ImageTouchView view, Looper looper) {
        super(looper);
        owner = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // the image could not be loaded
            case 10003:
                owner.setLoading(false);
                owner.showPlaceholder();

                break;
            default:
                ;
        }
        super.handleMessage(msg);
    }
}
