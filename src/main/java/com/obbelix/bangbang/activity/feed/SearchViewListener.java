/*
 * Touch callback for the wrap search view that forwards each touch-down to the activity's
 * onSearchViewTouched and adds no handling of its own.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.activity.feed.view.WrapFeedSearchView;

class SearchViewListener implements WrapFeedSearchView.TouchCallback {
    final FeedSearchActivity activity;

    SearchViewListener(FeedSearchActivity feedSearchActivity) {
        this.activity = feedSearchActivity;
    }

    @Override
    public void onTouchDown() {
        activity.onSearchViewTouched();
    }
}
