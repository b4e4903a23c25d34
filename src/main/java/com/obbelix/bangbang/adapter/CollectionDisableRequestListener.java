/*
 * Handles the server reply to unstarring one collected item. On success it sets the item's star to
 * 0, writes the item through FeedCollectDao and refreshes the adapter. A Volley error or an
 * unsuccessful reply shows a toast, and a null reply does nothing.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.util.ToastUtil;

class CollectionDisableRequestListener implements com.android.volley.n.a<BBObject>
{
	final CollectionListAdapter	adapter;
	private final FeedCollect	mFeedCollect;

	CollectionDisableRequestListener(CollectionListAdapter adapter, FeedCollect feedCollect)
	{
		this.adapter = adapter;
		mFeedCollect = feedCollect;
	}

	@Override
	public void a(VolleyError error)
	{
		ToastUtil.showToast((Context) adapter.context, error.getMessage());
	}

	@Override
	public void a()
	{
	}

	@Override
	public void a(BBObject response)
	{
		if (response != null)
		{
			if (!response.isSuccess())
			{
				ToastUtil.showToast((Context) adapter.context, response.getMsg());
			}
			else
			{
				// The local star value changes only after the server reports success, so a failed
				// request leaves the stored item untouched.
				mFeedCollect.setStar(0);
				FeedCollectDao.getInstance().update(mFeedCollect);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
