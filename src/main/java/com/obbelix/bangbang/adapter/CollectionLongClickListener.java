/*
 * On long press, reads the FeedCollect tagged on the view under the view_feed_child_item layout id
 * and asks the adapter to show its remove popup.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.FeedCollect;

class CollectionLongClickListener implements View.OnLongClickListener
{

	final CollectionListAdapter	adapter;

	CollectionLongClickListener(CollectionListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public boolean onLongClick(View view)
	{
		FeedCollect feedCollect = (FeedCollect) view.getTag(R.layout.view_feed_child_item);
		if (feedCollect != null)
			adapter.showRemovePopup(view, feedCollect);
		// Returns true even when no item is tagged, so the long press is always consumed.
		return true;
	}
}
