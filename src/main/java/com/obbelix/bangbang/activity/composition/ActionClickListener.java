/*
 * Click handler that calls showSearchPanel on the EssaySearchActivity it was built with, whatever
 * view was clicked.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

/**
 * 展开搜索框事件
 * 
 * 
 */
class ActionClickListener implements View.OnClickListener {

	final EssaySearchActivity activity;

	ActionClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showSearchPanel();
	}
}
