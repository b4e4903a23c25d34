/*
 * Clears the search input of the EssaySearchActivity on any click by setting its text to an empty
 * string.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

/**
 * 清空搜索文本事件
 * 
 * 
 */
class ClearSearchClickListener implements View.OnClickListener {

	final EssaySearchActivity activity;

	ClearSearchClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchInput.setText("");
	}
}
