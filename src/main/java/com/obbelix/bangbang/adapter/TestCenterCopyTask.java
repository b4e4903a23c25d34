/*
 * Runnable holding a TestCenterAdapter and a list; when run, it copies the list's elements into a
 * new ArrayList.
 */
package com.obbelix.bangbang.adapter;

import java.util.ArrayList;
import java.util.List;

class TestCenterCopyTask implements Runnable
{
	final TestCenterAdapter adapter;
	private final List mData;

	TestCenterCopyTask(TestCenterAdapter adapter, List list) {
		this.adapter = adapter;
		mData = list;
	}

	@Override
	public void run() {
		ArrayList copy = new ArrayList();
		copy.addAll(this.mData);
	}
}
