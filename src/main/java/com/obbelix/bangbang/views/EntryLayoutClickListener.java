package com.obbelix.bangbang.views;

import android.view.View;

import com.obbelix.util.ToastUtil;

class EntryLayoutClickListener implements View.OnClickListener {
	EntryLayoutClickListener(ActivityEntryLayout entryLayout) {
		this.entryLayout = entryLayout;
	}

	// 入口点击事件监听器
	public void onClick(View view) {
		// Clicks that isFastDoubleClick reports as too quick are dropped, so expand runs only once per
		// burst.
		if (!ToastUtil.isFastDoubleClick()) {
			entryLayout.expand();
		}
	}

	final ActivityEntryLayout entryLayout;
}
