/*
 * Reads the clicked suggestion from the list's adapter, cast to String, and searches for it. The
 * suggestion list is hidden only after search has been called.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Suggestion菜单点击事件
 * 
 * 
 */
class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	final EssaySearchActivity activity;

	SuggestionItemClickListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String targetTag = (String) ((Adapter) parent.getAdapter()).getItem(position);
		activity.search(targetTag);
		activity.hideSuggestions();
	}

}
