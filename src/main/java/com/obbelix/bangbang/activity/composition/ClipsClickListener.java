package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.data.ClipBuilder;

/**
 * Sends a clip change for the row in holder when its action is tapped, then closes the fragment's
 * action menu.
 */
class ClipsClickListener implements View.OnClickListener {
    private final ClipsListFragment.ViewHolder holder;
    final ClipsListFragment fragment;

    ClipsClickListener(ClipsListFragment fragment, ClipsListFragment.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    public void onClick(View view) {
        // clipType 1 sends an article parameter built from articleId alone with code 1; any other
        // value sends a paragraph parameter built from both ids with code 2.
        if (this.fragment.clipType == 1) {
            this.fragment.submitClipChange(ClipBuilder.getInstance().buildArticleParam(this.holder.articleId), 1);
        } else {
            this.fragment.submitClipChange(ClipBuilder.getInstance().buildParagraphParam(this.holder.articleId, this.holder.paragraphId), 2);
        }

        this.fragment.hideActionMenu();
    }
}
