package com.obbelix.bangbang.views;

import android.view.View;

import com.obbelix.util.ToastUtil;

/*** 入口点击事件监听器 ***/
class EntryLayoutSecondClickListener implements View.OnClickListener {
    EntryLayoutSecondClickListener(ActivityEntryLayout entryLayout) {
	this.entryLayout = entryLayout;
    }

    public void onClick(View view) {
	// Clicks that isFastDoubleClick reports as too quick are dropped, so expand is not triggered
	// repeatedly.
	if (!ToastUtil.isFastDoubleClick()) {
	    entryLayout.expand();
	}
    }

    final ActivityEntryLayout entryLayout;
}
