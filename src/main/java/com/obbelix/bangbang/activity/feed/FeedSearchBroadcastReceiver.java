/*
 * Receives feed upload, search and delete broadcasts and applies the ones that concern this
 * FeedSearchActivity. Upload events count only when the upload_task_id extra equals
 * activity.uploadTaskId. On upload success the new feed_id becomes currentFeedId, and on upload
 * failure the screen switches to its retry layout. A search success loads the detail from
 * FeedDetailDao and calls searchSuccess. Deleting the current feed finishes the activity.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.FeedDetail;

class FeedSearchBroadcastReceiver extends BroadcastReceiver {
    final FeedSearchActivity activity;

    FeedSearchBroadcastReceiver(FeedSearchActivity feedSearchActivity) {
        super();
        activity = feedSearchActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String bcId = null;
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_upload_progress")) {
            bcId = intent.getStringExtra("upload_task_id");
            if (activity.uploadTaskId != null && activity.uploadTaskId.equals(bcId)) {

            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_upload_success")) {
            bcId = intent.getStringExtra("upload_task_id");
            if (activity.uploadTaskId != null && activity.uploadTaskId.equals(bcId)) {
                activity.currentFeedId = intent.getStringExtra("feed_id");
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_upload_faile")) {
            bcId = intent.getStringExtra("upload_task_id");
            // The loading view, when present, gets a static background first. Then the fail and
            // retry layouts replace the loading layout, the title is cleared and any result is
            // hidden.
            if (activity.uploadTaskId != null && activity.uploadTaskId.equals(bcId)) {
                if (activity.loadingView != null) {
                    activity.loadingView.setStaticBackground(R.drawable.respage_lose_8);
                }
                activity.failLayout.setVisibility(View.VISIBLE);
                activity.loadingLayout.setVisibility(View.GONE);
                activity.retryLayout.setVisibility(View.VISIBLE);
                activity.titleBar.setTitleBarText("");
                activity.tipText.setText(R.string.feed_reset_to_upload);
                activity.resultLayout.setVisibility(View.GONE);
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_search_success")) {
            String feedId = intent.getStringExtra("feed_id");
            bcId = intent.getStringExtra("upload_task_id");
            // When a task id is present it must match uploadTaskId, and the feed then becomes
            // current. Without one, only the feed that is already current is accepted.
            if (bcId != null) {
                if (activity.uploadTaskId != null && activity.uploadTaskId.equals(bcId)) {
                    activity.currentFeedId = feedId;
                    // The detail is read from the local DAO by feed id, not taken from the intent.
                    FeedDetail feedDetail = FeedDetailDao.getInstance().findByUidAndFeedId(feedId);
                    activity.searchSuccess(feedDetail, true);
                }
            } else {
                if (activity.currentFeedId != null && activity.currentFeedId.equals(feedId)) {
                    FeedDetail feedDetail = FeedDetailDao.getInstance().findByUidAndFeedId(feedId);
                    activity.searchSuccess(feedDetail, true);
                }
            }

        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_delete")) {
            String feedId = intent.getStringExtra("feed_id");
            // A delete for any other feed leaves this screen open.
            if (activity.currentFeedId != null && activity.currentFeedId.equals(feedId)) {
                activity.finish();
            }
        }
    }
}
