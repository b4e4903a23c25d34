package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AdapterView;

/**
 * Runs a search for the tapped suggestion: the adapter item at that position is used as the
 * keyword, then the suggestion list is dismissed.
 */
class EssaySearchItemClickListener implements AdapterView.OnItemClickListener {
    final EssaySearchActivity activity;

    EssaySearchItemClickListener(EssaySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // The cast requires the adapter's items to be Strings.
        String item = (String) adapterView.getAdapter().getItem(position);
        activity.searchKeyword(item);
        activity.dismissSuggestions();
    }
}
