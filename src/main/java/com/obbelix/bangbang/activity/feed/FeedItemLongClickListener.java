/*
 * Opens the fragment's feed menu when a list row is long-pressed. The row's Feed is read from the
 * view tag keyed by the child-item layout id, so only rows that carry a Feed under that key open
 * the menu. The press is consumed either way.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.widget.AdapterView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.Feed;

class FeedItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FeedListFragment fragment;

    FeedItemLongClickListener(FeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int i,
                                   long l) {
        Feed feed = (Feed) view.getTag(R.layout.view_feed_child_item);
        if (feed != null) {
            fragment.showFeedMenu(view, feed);
        }
        return true;
    }
}
