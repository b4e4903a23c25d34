/*
 * Runnable that copies a list of FeedCollect items into a new ArrayList and passes each one, in
 * list order, to the adapter's addCollectItem. Looping over the copy means changes made to the
 * passed list while the loop runs do not change which items are added.
 */
package com.obbelix.bangbang.adapter;

import com.obbelix.bangbang.model.FeedCollect;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class CollectionCopyTask
implements Runnable
{
	final CollectionListAdapter adapter;
	private final List mData;

	CollectionCopyTask(CollectionListAdapter adapter, List list)
	{
		this.adapter = adapter;
		mData = list;
	}

	public void run()
	{
		ArrayList<FeedCollect> copy = new ArrayList<FeedCollect>();
		copy.addAll(this.mData);
		Iterator iterator = copy.iterator();
		while (true)
		{
			if (!iterator.hasNext())
				return;
			// Each element must be a FeedCollect, because the raw list is only checked by this
			// cast.
			FeedCollect feedCollect = (FeedCollect)iterator.next();
			adapter.addCollectItem(feedCollect);
		}
	}
}
