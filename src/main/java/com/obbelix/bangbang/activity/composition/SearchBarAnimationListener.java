package com.obbelix.bangbang.activity.composition;

import android.view.animation.Animation;

/**
 * Sets the search bar's visibility as its slide starts. A bar made GONE still plays its slide-out,
 * and the touch listener sees the new state at once, so it starts no second slide.
 */
class SearchBarAnimationListener implements Animation.AnimationListener {

    final CompositionListActivity activity;

    private final int visibility;

    SearchBarAnimationListener(CompositionListActivity activity, int visibility) {
        this.activity = activity;
        this.visibility = visibility;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.searchBar.setVisibility(visibility);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.searchBar.clearAnimation();
    }
}
