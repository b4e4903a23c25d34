/*
 * Runs when the entry layout's first animation ends. It shows a bitmap snapshot of the web view
 * and slides it in over 300 ms. EntryLayoutFadeOutListener then shows the live web view and hides
 * the snapshot. The entry is saved as the last step, while the slide is still running.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/*** 入口布局动画监听器 ***/
class EntryLayoutAnimationListener implements Animation.AnimationListener {
    final ActivityEntryLayout entryLayout;

    EntryLayoutAnimationListener(ActivityEntryLayout entryLayout) {
        this.entryLayout = entryLayout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        entryLayout.snapshotView.setVisibility(View.VISIBLE);
        entryLayout.snapshotView.setImageBitmap(entryLayout.getWebViewSnapshot(entryLayout.webView));
        // X moves from one full parent width to zero and Y stays fixed, so the snapshot enters
        // horizontally from the right edge.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(300L);
        entryLayout.snapshotView.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new EntryLayoutFadeOutListener(this));
        // Save
        entryLayout.saveEntry(entryLayout.entry);
    }
}
