/*
 * On success, builds an ImageArg from the current feed's image path and the activity's
 * imageOptions and posts it as message 1 to the activity's handler, where FeedSearchHandler sets
 * it on the feed image view; failure does nothing.
 */
package com.obbelix.bangbang.activity.feed;

import android.os.Message;

import com.obbelix.bangbang.api.ApiCallback;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.model.ImageArg;

class ImageUpdateCallback implements ApiCallback {
    final FeedSearchActivity activity;

    ImageUpdateCallback(FeedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.currentFeed != null) {
            String cropPath = activity.currentFeed.getImg();
            if (cropPath != null) {
                ImageArg imageArg = ContentUtils.buildImageArg(activity, cropPath, activity.imageOptions, false);
                // Nothing is sent when there is no current feed or no image path.
                Message msg = activity.handler.obtainMessage(1);
                msg.obj = imageArg;
                activity.handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
