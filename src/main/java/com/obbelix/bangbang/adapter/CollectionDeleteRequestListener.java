/*
 * Handles the server reply to deleting one collected item, named by the favourite id given at
 * construction. A Volley error or an unsuccessful reply shows its message as a toast. A successful
 * reply removes the item from the adapter by that id.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class CollectionDeleteRequestListener implements com.android.volley.n.a<BBObject>
{
	final CollectionListAdapter	adapter;
	private final String		mFavId;

	CollectionDeleteRequestListener(CollectionListAdapter adapter, String favId)
	{
		this.adapter = adapter;
		mFavId = favId;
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
		// A null response is ignored, so no toast is shown and nothing is removed.
		if (response != null)
		{
			if (!response.isSuccess())
				ToastUtil.showToast((Context) adapter.context, response.getMsg());
			else
				adapter.removeCollectById(mFavId);
		}
	}
}
