/*
 * Searches for the tapped history entry. The item at the clicked position is read from the adapter
 * view, cast to String and passed to search.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

/**
 * 搜索字词选择事件
 * 
 */
class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

	final EssaySearchActivity activity;

	SearchHistoryItemClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String targetTag = (String) parent.getItemAtPosition(position);
		activity.search(targetTag);
	}

}
