/*
 * Runnable that forwards the query captured at construction to the fragment's handleQuery when
 * run; the query cannot change afterwards.
 */
package com.obbelix.bangbang.activity.feed;

class FeedSearchFragmentTask implements Runnable{

    final FeedSearchFragment fragment;
    private final String query;

    FeedSearchFragmentTask(FeedSearchFragment feedSearchFragment, String postQuery) {
        this.fragment=feedSearchFragment;
        query=postQuery;
    }
    @Override
    public void run() {
        fragment.handleQuery(query);
    }
}
