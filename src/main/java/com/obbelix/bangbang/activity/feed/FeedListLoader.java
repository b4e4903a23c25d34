/*
 * Task that loads the first page of feeds from FeedDetailDao into FeedListFragment and updates its
 * list. onPreExecute shows or hides the footer by comparing the stored count with footerThreshold.
 * doInBackground queries up to 20 rows from offset 0 and replaces fragment.feeds. onPostExecute
 * either expands the first group or hides the list, then shows the empty state or stops loading.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

//the async task is for query feed list data
class FeedListLoader extends ExecutorAsyncTask {

    final FeedListFragment fragment;

    FeedListLoader(FeedListFragment feedListFragment) {
        super();
        this.fragment = feedListFragment;
    }


    protected List<Feed> loadFeeds(Void... voids) {
        // Clearing and refilling leaves fragment.feeds holding exactly this page, and
        // FeedListMoreLoader uses its size as the next offset.
        List<Feed> result = FeedDetailDao.getInstance().queryPage(0, 20);
        fragment.feeds.clear();
        fragment.feeds.addAll(result);
        return result;
    }

    protected void showFeeds(List<Feed> data) {
        if (fragment.feeds != null && fragment.feeds.size() > 0) {
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.adapter.refresh(true);
            fragment.adapter.setGroupState(0, 1);
            fragment.listView.expandGroup(0);
        } else {
            fragment.listView.setVisibility(View.GONE);
        }

        if (fragment.feeds.size() == 0) {
            // An empty result shows the empty-state image and message instead of just stopping the
            // loading view.
            fragment.loadingView.showEmpty(R.drawable.feed_img_none, "还没有提问过，快去提问！");
        } else
            fragment.loadingView.stopLoading(true);

        // Message 2 is sent only when the fragment has a UI handler.
        if (fragment.getUiHandler() != null)
            fragment.getUiHandler().sendEmptyMessage(2);
    }

    @Override
    protected Object doInBackground(Object... voids) {
        return this.loadFeeds();
    }

    @Override
    protected void onPostExecute(Object o) {
        this.showFeeds((List<Feed>) o);
    }

    @Override
    protected void onPreExecute() {
        // The test is strictly greater. For example, with footerThreshold 20 and 25 stored feeds
        // the footer shows, while with exactly 20 it is hidden.
        if (FeedDetailDao.getInstance().countByUid() > fragment.footerThreshold) {
            if (fragment.footerView != null) fragment.footerView.setVisibility(View.VISIBLE);
        } else {
            if (fragment.footerView != null) fragment.footerView.setVisibility(View.GONE);
        }
    }
}
