package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.views.AutoTextView;

/**
 * Every text change starts a search for the whole current text.
 */
class SearchTextChangeListener implements AutoTextView.TextChangeListener {

	final EssaySearchActivity activity;

	SearchTextChangeListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(String text) {
		activity.search(text);
	}
}
