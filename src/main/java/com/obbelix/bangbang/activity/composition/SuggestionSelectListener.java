/*
 * Runs a search on the composition list when the auto-complete input reports a chosen suggestion,
 * passing the text unchanged.
 */
package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.views.AutoTextView;

class SuggestionSelectListener implements AutoTextView.TextChangeListener {

    final CompositionListActivity activity;

    SuggestionSelectListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuggestionSelected(String suggest) {
        activity.search(suggest);
    }
}
