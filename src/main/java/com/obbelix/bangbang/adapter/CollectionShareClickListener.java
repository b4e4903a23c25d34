/*
 * Click handler bound to one collected item at construction: a tap shares that item through the
 * adapter by its favourite id, then dismisses the adapter's popup.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;

import com.obbelix.bangbang.model.FeedCollect;

class CollectionShareClickListener implements View.OnClickListener
{

	final CollectionListAdapter	adapter;
	private final FeedCollect	mFeedCollect;

	CollectionShareClickListener(CollectionListAdapter adapter, FeedCollect feedCollect)
	{
		this.adapter = adapter;
		mFeedCollect = feedCollect;
	}

	public void onClick(View view)
	{
		adapter.shareCollect(mFeedCollect.getFavId());
		adapter.dismissPopup();
	}
}
