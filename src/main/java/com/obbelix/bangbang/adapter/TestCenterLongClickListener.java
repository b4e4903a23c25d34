/*
 * On long press, takes the TestCenterBean tagged on the view under the view_feed_child_item layout
 * id and asks the adapter for its remove popup. Returns true whether or not a bean was found.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.TestCenterBean;

class TestCenterLongClickListener
implements View.OnLongClickListener
{
	final TestCenterAdapter adapter;

	TestCenterLongClickListener(TestCenterAdapter adapter)
	{
		this.adapter = adapter;
	}

	public boolean onLongClick(View view)
	{
		TestCenterBean bean = (TestCenterBean)view.getTag(R.layout.view_feed_child_item);
		if (bean != null)
			adapter.showRemovePopup(view, bean);
		return true;
	}
}
