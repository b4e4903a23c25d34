/*
 * Task that fetches the next page of feeds and appends it to FeedListFragment's list. The offset
 * is the current feeds.size(), so each page follows on from what FeedListLoader and earlier runs
 * loaded.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

//async task is for query more feeds data
class FeedListMoreLoader extends ExecutorAsyncTask {
    final FeedListFragment fragment;

    FeedListMoreLoader(FeedListFragment feedListFragment) {
        fragment = feedListFragment;
    }

    protected List<Feed> loadMoreFeeds(Void... voids) {
        // For example, with 20 feeds already in the list this queries from offset 20 for up to 20
        // more.
        return FeedDetailDao.getInstance().queryPage(fragment.feeds.size(), 20);
    }

    protected void appendFeeds(List<Feed> data) {
        if (fragment.refreshView.j()) {
            fragment.refreshView.k();
        }
        // A null or empty page leaves both the list and the adapter unchanged.
        if (data != null && data.size() > 0) {
            fragment.feeds.addAll(data);
            fragment.adapter.refresh(true);
        }
    }

    @Override
    protected Object doInBackground(Object... voids) {
        return this.loadMoreFeeds((Void[]) voids);
    }

    @Override
    protected void onPostExecute(Object o) {
        this.appendFeeds((List<Feed>) o);
    }

    @Override
    protected void onPreExecute() {
    }
}
