package com.obbelix.bangbang.activity.feed;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbelix.bangbang.common.AppSettings;

/**
 * Keeps the typed question as a draft and allows searching only when it is not blank.
 */
class SearchTextWatcher implements TextWatcher {
    final TextSearchActivity activity;

    SearchTextWatcher(TextSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        AppSettings.setTextSearchDraft(text.length() == 0 ? null : text);
        if (activity.titleBar != null) {
            activity.titleBar.setMenuEnabled(text.trim().length() > 0);
        }
    }
}
