/*
 * Handles the start and end of the envelope's opening animation. At the start it marks owner as
 * animating and swaps closedView for openedView. At the end it keeps openedView shown, marks owner
 * as idle and schedules message 1 on owner.handler after 3000 ms, which RedEnvelopeHandler answers
 * by closing the envelope.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;

class RedEnvelopeOpenAnimListener implements Animation.AnimationListener {
    final FeedRedEnvelopeView owner;

    RedEnvelopeOpenAnimListener(FeedRedEnvelopeView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.openedView.setVisibility(View.VISIBLE);
        owner.handler.sendEmptyMessageDelayed(1, 3000L);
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
        owner.closedView.setVisibility(View.GONE);
    }
}
