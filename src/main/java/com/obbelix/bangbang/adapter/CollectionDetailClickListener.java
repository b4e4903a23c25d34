/*
 * Opens FeedCollectDetailActivity for a tapped collection item. The month index and item index are
 * read from view tags. They are stored, together with the adapter's whole collect list, in the
 * property map that ClassPropertyCache keeps for that activity class, not as intent extras.
 */
package com.obbelix.bangbang.adapter;

import android.content.Intent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.feed.FeedCollectDetailActivity;
import com.obbelix.bangbang.common.ClassPropertyCache;
import com.obbelix.util.ToastUtil;

import java.util.Map;

class CollectionDetailClickListener implements View.OnClickListener
{

	final CollectionListAdapter	adapter;

	CollectionDetailClickListener(CollectionListAdapter adapter)
	{
		this.adapter = adapter;
	}

	public void onClick(View view)
	{
		// Taps in quick succession are dropped, so only one detail screen starts.
		if (ToastUtil.isFastDoubleClick())
			return;

		// Both tags must hold Integers; a missing tag makes the unboxing throw a
		// NullPointerException.
		int i = (Integer) view.getTag(R.id.skin_month);
		int j = (Integer) view.getTag(R.id.skin_arrow);
		Intent intent = new Intent(adapter.context, FeedCollectDetailActivity.class);
		Map<String, Object> properties = ClassPropertyCache.getProperties(FeedCollectDetailActivity.class);
		properties.put("feed_collect_month_index", i);
		properties.put("feed_collect_bean_index", j);
		properties.put("feed_collect_list", adapter.collectList);
		
		adapter.context.startActivity(intent);
	}
}
