/*
 * Starts a search with the tapped suggestion: the item at the clicked position is cast to String
 * and handed to the list activity's search, so adapter items must be Strings.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

class CompositionSuggestionClickListener implements AdapterView.OnItemClickListener {

    final CompositionListActivity activity;

    CompositionSuggestionClickListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        String keyword = (String) adapterView.getItemAtPosition(position);
        activity.search(keyword);
    }
}
