/*
 * Long-click listener that only returns true, which marks the long click as consumed so no further
 * long-click handling follows.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

class FeedLongClickListener implements View.OnLongClickListener {

    final FeedSearchFragment fragment;


    FeedLongClickListener(FeedSearchFragment feedSearchFragment) {
        this.fragment=feedSearchFragment;
    }


    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
