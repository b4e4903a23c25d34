package com.obbelix.bangbang.activity.composition;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.util.StringUtils;

/**
 * After each edit of the search text, hides the clear button when the search button is showing and
 * the text is empty, and shows it in every other case. The before and on change callbacks do
 * nothing.
 */
class CompositionSearchTextWatcher implements TextWatcher {
    final CompositionListActivity activity;

    CompositionSearchTextWatcher(CompositionListActivity activity) {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable) {
        // If the search button is not visible, the clear button is shown even for empty text.
        if (this.activity.findViewById(R.id.skin_btn_search).getVisibility() == View.VISIBLE && StringUtils.isEmpty(editable.toString())) {
            this.activity.findViewById(R.id.skin_btn_clear).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.skin_btn_clear).setVisibility(View.VISIBLE);
        }

    }

    public void beforeTextChanged(CharSequence text, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int
            count) {
    }
}
