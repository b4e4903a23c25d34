/*
 * Handles the start and end of the envelope's closing animation. openedView stays visible while it
 * plays, and only at the end is it replaced by closedView, with owner.state going from animating
 * back to idle.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;

class RedEnvelopeCloseAnimListener implements Animation.AnimationListener {
    final FeedRedEnvelopeView owner;

    RedEnvelopeCloseAnimListener(FeedRedEnvelopeView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.openedView.setVisibility(View.GONE);
        owner.closedView.setVisibility(View.VISIBLE);
        // 1: idle
        owner.state = 1;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 2: animating
        owner.state = 2;
        owner.openedView.setVisibility(View.VISIBLE);
    }
}
