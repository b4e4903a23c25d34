package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.views.AutoTextView;
import com.obbelix.util.StringUtils;

/**
 * On activation of the search field, shows its cursor and the search button and hides the spacer
 * view. The clear button is shown only if text is already present. It then opens the soft
 * keyboard, enters search mode and refreshes the search views.
 */
class CompositionSearchClickListener implements AutoTextView.OnActivateListener {
    final CompositionListActivity activity;

    CompositionSearchClickListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivate(View view) {
        this.activity.searchInput.setCursorVisible(true);
        this.activity.findViewById(R.id.space_view).setVisibility(View.GONE);
        this.activity.findViewById(R.id.skin_btn_search).setVisibility(View.VISIBLE);
        // With the search button now visible, this applies the same rule the text watcher uses
        // while typing.
        if (StringUtils.isEmpty(this.activity.searchInput.getText().toString())) {
            this.activity.findViewById(R.id.skin_btn_clear).setVisibility(View.GONE);
        } else {
            this.activity.findViewById(R.id.skin_btn_clear).setVisibility(View.VISIBLE);
        }

        this.activity.showSoftKeyboard(this.activity.searchInput);
        this.activity.enterSearchMode();
        this.activity.refreshSearchViews();
    }
}
