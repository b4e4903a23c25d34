/*
 * Runnable that shows the activity's loading state when refresh is true; otherwise it hides
 * loading and smoothly closes the wrap search view.
 */
package com.obbelix.bangbang.activity.feed;

class DelayedFeedTask implements Runnable{
    final FeedSearchActivity activity;
    private final boolean refresh;

    DelayedFeedTask(final FeedSearchActivity feedSearchActivity, boolean b) {
        activity =feedSearchActivity;
        refresh = b;
    }

    @Override
    public void run() {
        if (refresh){
            activity.showLoading();
        }else{
            activity.hideLoading();
            activity.wrapSearchView.smoothClose();
        }
    }
}
