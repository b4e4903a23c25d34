/*
 * Tap handler bound to one TestCenterBean: a click asks the adapter to delete that bean on the
 * server and then dismisses the adapter's popup.
 */
package com.obbelix.bangbang.adapter;

import android.view.View;

import com.obbelix.bangbang.model.TestCenterBean;

class TestCenterBeanClickListener implements View.OnClickListener
{
	final TestCenterAdapter adapter;
	private final TestCenterBean mTestCenterBean;

	TestCenterBeanClickListener(TestCenterAdapter adapter, TestCenterBean bean)
	{
		this.adapter = adapter;
		mTestCenterBean = bean;
	}

	public void onClick(View view)
	{
		adapter.deleteOnServer(mTestCenterBean);
		adapter.dismissPopup();
	}
}
