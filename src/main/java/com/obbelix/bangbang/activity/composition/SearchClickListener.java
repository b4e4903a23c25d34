/*
 * Reads the search input as a String and passes it to search unchanged. No trimming or empty check
 * happens here.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;

/**
 * 按输入框文字搜索事件
 */
class SearchClickListener implements View.OnClickListener {

	final EssaySearchActivity activity;

	SearchClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.searchInput.getText().toString();
		activity.search(text);
	}
}
