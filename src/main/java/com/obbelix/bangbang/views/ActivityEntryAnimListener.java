/*
 * Swaps a live web view for a still image while an entry animation runs, then brings in a
 * collapsed icon. onAnimationStart shows snapshotView holding a bitmap taken from
 * owner.getWebViewSnapshot(owner.webView). onAnimationEnd hides that snapshot, reveals the
 * collapsed icon and saves owner.entry.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.cmread.xueba.R;

class ActivityEntryAnimListener implements Animation.AnimationListener {
    final ActivityEntryLayout owner;

    ActivityEntryAnimListener(ActivityEntryLayout layout) {
        owner = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View collapsedView = owner.findViewById(R.id.skin_activity_icon_collapsed);
        collapsedView.setVisibility(View.VISIBLE);
        owner.snapshotView.setVisibility(View.INVISIBLE);
        // Starts the icon one full width of itself to the right and slides it to its laid-out
        // place over 200 ms.
        TranslateAnimation t = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        t.setDuration(200);
        collapsedView.startAnimation(t);
        owner.saveEntry(owner.entry);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.snapshotView.setVisibility(View.VISIBLE);
        owner.snapshotView.setImageBitmap(owner.getWebViewSnapshot(owner.webView));
    }
}
