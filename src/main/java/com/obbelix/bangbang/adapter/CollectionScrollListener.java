/*
 * Tracks the visible row range of the collection list and loads images for it. onScroll stores the
 * first visible index and the index just past the last visible row in the adapter.
 * onScrollStateChanged walks that range, finds each row's ImageView by its Integer position tag
 * and displays the matching URL from imageUrls.
 */
package com.obbelix.bangbang.adapter;

import android.widget.AbsListView;
import android.widget.ImageView;

import com.obbelix.bangbang.image.ImageLoader;

class CollectionScrollListener implements AbsListView.OnScrollListener
{

	final CollectionListAdapter	adapter;

	CollectionScrollListener(CollectionListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		adapter.firstVisible = firstVisibleItem;
		// lastVisible is exclusive: a first visible row of 3 with 4 visible rows gives 7, covering
		// rows 3 to 6.
		adapter.lastVisible = firstVisibleItem + visibleItemCount;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		adapter.scrolling = true;
		while (adapter.firstVisible < adapter.lastVisible)
		{
			String url = adapter.imageUrls.get(adapter.firstVisible);
			ImageView imageView = (ImageView) adapter.listView.findViewWithTag(Integer.valueOf(adapter.firstVisible));
			if (imageView != null)
				ImageLoader.getInstance(adapter.context).displayImage(imageView, url, ImageLoader.LOW_MEMORY_CONFIG);
			// The loop advances the adapter's firstVisible itself. After one pass it equals
			// lastVisible, so a second state change loads nothing until onScroll runs again.
			adapter.firstVisible += 1;
		}
	}
}
