/*
 * Keeps the list held by a FeedListFragment in step with feed broadcasts. Upload-success,
 * search-success and show-status broadcasts remove the feed whose id equals the "upload_task_id"
 * extra, then tell the fragment that the "feed_id" feed changed. Upload-in-progress and
 * upload-failed broadcasts only notify the fragment. Delete broadcasts remove the matching feed
 * and switch the loading view between its empty and content states. Each branch reads and writes
 * the fragment's feeds, adapter and loadingView directly, so the branch that touches them needs
 * them already built when its broadcast arrives.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BaseFeed;
import com.obbelix.util.StringUtils;

import java.util.Iterator;

class FeedBroadcastReceiver extends BroadcastReceiver {
    /**
     * The fragment whose feeds list, adapter and loading view this receiver changes; it is set
     * once in the constructor.
     */
    final FeedListFragment fragment;

    FeedBroadcastReceiver(FeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Success and status-change actions share one path, which may remove an entry before
        // notifying the fragment.
        if (intent.getAction().equals(
                "com.obbelix.bangbang.broadcast.feed_upload_success")
                || intent.getAction().equals(
                "com.obbelix.bangbang.broadcast.feed_search_success")
                || intent.getAction().equals(
                "com.obbelix.bangbang.broadcast.feed_show_status_changed")) {
            String feedId = intent.getStringExtra("feed_id");
            String targetRequestId = intent.getStringExtra("upload_task_id");
            // Removal runs only when the broadcast carries an upload task id and the list has
            // entries. The id is matched against each feed's getFeedId(), so a task id "42"
            // removes the first feed whose feed id is "42".
            if (targetRequestId != null && fragment.feeds != null
                    && fragment.feeds.size() > 0) {
                Iterator iter = fragment.feeds.iterator();
                BaseFeed curFeed = null;
                while (iter.hasNext()) {
                    BaseFeed feed = (BaseFeed) iter.next();
                    if (feed.getFeedId() != null
                            && feed.getFeedId().equals(targetRequestId)) {
                        curFeed = feed;
                        break;
                    }
                }
                // Only the first match is removed. The adapter is told directly because the list
                // was changed underneath it.
                if (curFeed != null) {
                    fragment.feeds.remove(curFeed);
                    fragment.adapter.notifyDataSetChanged();
                }
            }
            // Runs whether or not anything was removed, passing the "feed_id" extra, which may be
            // null.
            fragment.onFeedChanged(feedId);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_upload_ing")
                || intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_upload_faile")) {
            // Progress and failure broadcasts change no list contents; the fragment only refreshes
            // that one feed.
            String feedId = intent.getStringExtra("feed_id");
            fragment.onFeedChanged(feedId);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_delete")) {
            String feedId = intent.getStringExtra("feed_id");
            // The delete path needs a non-empty id and a non-empty list; otherwise the broadcast
            // has no effect.
            if (StringUtils.isNotEmpty(feedId) && fragment.feeds != null
                    && fragment.feeds.size() > 0) {
                Iterator iter = fragment.feeds.iterator();
                BaseFeed curFeed = null;
                // targetFind is set together with curFeed on the first match, so the two always
                // agree.
                boolean targetFind = false;
                while (iter.hasNext()) {
                    BaseFeed feed = (BaseFeed) iter.next();
                    if (feedId.equals(feed.getFeedId())) {
                        curFeed = feed;
                        targetFind = true;
                        break;
                    }
                }
                if (curFeed != null) {
                    fragment.feeds.remove(curFeed);
                }
                // After a removal the adapter is refreshed. An emptied list shows the empty-state
                // image and message; otherwise loading stops and the list shows.
                if (targetFind) {
                    fragment.adapter.refresh(true);
                    if (fragment.feeds.size() == 0) {
                        fragment.loadingView.showEmpty(R.drawable.feed_img_none,
                                "\u8fd8\u6ca1\u6709\u63d0\u95ee\u8fc7\uff0c\u5feb\u53bb\u63d0\u95ee\uff01");
                    } else {
                        fragment.loadingView.stopLoading(true);
                    }
                }
                return;
            }
        }
    }
}
