/*
 * Dispatches messages for a FeedListFragment. Message 1 goes to the fragment's UI handler when one
 * exists, and message 3 reloads the feeds.
 */
package com.obbelix.bangbang.activity.feed;

import android.os.Handler;
import android.os.Message;

class FeedHandler extends Handler {
    final FeedListFragment fragment;

    FeedHandler(FeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 1:
                if (fragment.getUiHandler() != null) {
                    fragment.getUiHandler().handleMessage(msg);
                }
                break;
            case 3:
                fragment.reloadFeeds();
                break;
            default:
                break;
        }

        // The base handling runs after every case, including a message already forwarded to the UI
        // handler.
        super.handleMessage(msg);
    }
}
