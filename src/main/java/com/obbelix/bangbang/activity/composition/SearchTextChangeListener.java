/*
 * Bridges AutoTextView's TextChangeListener to the search screen by passing the selected
 * suggestion text unchanged to EssaySearchActivity.search.
 */
package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.views.AutoTextView;

/**
 * Choosing a suggestion starts a search for it.
 */
class SearchTextChangeListener implements AutoTextView.TextChangeListener {

	final EssaySearchActivity activity;

	SearchTextChangeListener(EssaySearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuggestionSelected(String text) {
		activity.search(text);
	}
}
