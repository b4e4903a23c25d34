/*
 * Click handler for suggestion drop-down items. It reaches the owning AutoTextView through the
 * held SuggestAdapter and calls its handleSuggestClick.
 */
package com.obbelix.bangbang.views;

import android.view.View;

 class SuggestDropDownClickListener implements View.OnClickListener {
        public void onClick(View view) {
            holder.autoTextView.handleSuggestClick();
        }
    SuggestDropDownClickListener(AutoTextView.SuggestAdapter holder) {
        this.holder = holder;
    }

        final AutoTextView.SuggestAdapter holder;
    }
