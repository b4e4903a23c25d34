/*
 * When an animation starts on CollectionListActivity, this listener shows the tool layout and
 * fades in the cover view; the end and repeat callbacks are empty.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class CollectionListAnimationListener implements Animation.AnimationListener {

    final CollectionListActivity activity;

    CollectionListAnimationListener(CollectionListActivity collectionListActivity) {
        this.activity = collectionListActivity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.toolLayout.setVisibility(View.VISIBLE);
        // The fade runs only while the cover is not yet visible, so a later start does not replay
        // the 300 ms fade from transparent to opaque.
        if (activity.coverView.getVisibility() != View.VISIBLE) {
            AlphaAnimation aa = new AlphaAnimation(0, 1);
            aa.setDuration(300);
            activity.coverView.setAnimation(aa);
            activity.coverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
