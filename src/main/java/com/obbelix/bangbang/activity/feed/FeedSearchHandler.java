/*
 * Handler for FeedSearchActivity messages. Code 1 carries an ImageArg that is set on the feed
 * image view, and every other code is ignored.
 */
package com.obbelix.bangbang.activity.feed;

import android.os.Handler;
import android.os.Message;

import com.obbelix.bangbang.model.ImageArg;

class FeedSearchHandler extends Handler {

    final FeedSearchActivity activity;

    FeedSearchHandler(FeedSearchActivity feedSearchActivity) {
        super();
        activity = feedSearchActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // ImageUpdateCallback sends this code. A null obj skips the image update.
            case 1:
                ImageArg imageArg = (ImageArg) msg.obj;
                if (imageArg != null) {
                    activity.feedImageView.setImageURL(imageArg);
                }
                break;
            default:
                break;
        }
        // The base handleMessage still runs after the switch, for every message.
        super.handleMessage(msg);
    }
}
