/*
 * Toggles the star of one collected item from its popup. A star of 1 takes the adapter's disable
 * path. Any other value takes the enable path and logs a user action. In both cases the list is
 * then refreshed and the popup closed.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;

import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.FeedCollect;

class CollectionStatusClickListener implements View.OnClickListener
{
	final CollectionListAdapter adapter;
	private final FeedCollect mFeedCollect;

	CollectionStatusClickListener(CollectionListAdapter adapter, FeedCollect feedCollect)
	{
		this.adapter = adapter;
		mFeedCollect = feedCollect;
	}

	public void onClick(View view)
	{
		// Any star value other than 1, including 0, counts as not starred.
		if (this.mFeedCollect.getStar() == 1)
			adapter.disableCollect(this.mFeedCollect);
		else
		{
			adapter.enableCollect(this.mFeedCollect);
			EventLogger.logUserAction(adapter.context, "101254", null);
		}
		adapter.notifyDataSetChanged();
		adapter.dismissPopup();
	}
}
