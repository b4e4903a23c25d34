/*
 * Hides the search suggestions when the search input loses focus; gaining focus does nothing.
 */
package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.views.AutoTextView;

class InputFocusListener implements AutoTextView.FocusChangeListener {

    final CompositionListActivity activity;

    InputFocusListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInputFocusChanged(boolean hasFocus) {
        if (!hasFocus) {
            activity.hideSuggestions();
        }
    }
}
