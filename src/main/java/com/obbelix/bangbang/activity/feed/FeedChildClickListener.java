/*
 * Opens the search screen for a child row tapped in the fragment's expandable list. The stored
 * detail for the tapped feed is looked up by feed id and handed over through ClassPropertyCache
 * under "feed_detail" for FeedSearchActivity. The feed text goes into the intent as the keywords,
 * with "from_history" set.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.model.BaseFeed;
import com.obbelix.bangbang.model.Feed;
import com.obbelix.bangbang.model.FeedDetail;

class FeedChildClickListener implements ExpandableListView.OnChildClickListener {
    final FeedListFragment fragment;

    FeedChildClickListener(FeedListFragment feedListFragment) {
        super();
        fragment = feedListFragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent,
                                View view, int i, int j, long l) {
        // The child is cast to Feed below, so every non-null child here must be a Feed. Returning
        // true marks the click consumed even when the child is null.
        BaseFeed baseFeed = (BaseFeed) fragment.adapter.getChild(i, j);
        if (baseFeed != null) {
            FeedDetail feedDetail = FeedDetailDao.getInstance().findByUidAndFeedId(baseFeed.getFeedId());
            ClassPropertyCache.getProperties(FeedSearchActivity.class).put("feed_detail", feedDetail);
            Intent intent = new Intent(fragment.getActivity(),
                    FeedSearchActivity.class);
            intent.putExtra("from_history", true);
            intent.putExtra("feed_keywords", ((Feed) baseFeed).getText());
            fragment.startActivity(intent);
        }
        return true;
    }
}
