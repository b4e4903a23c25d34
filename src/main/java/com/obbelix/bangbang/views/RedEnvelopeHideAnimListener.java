/*
 * When the hide animation ends, clears it from owner and sets owner to GONE, so the view leaves
 * the layout with no animation attached. The start and repeat callbacks do nothing.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;

class RedEnvelopeHideAnimListener implements Animation.AnimationListener {
    final RedEnvelopeAnimationView owner;

    RedEnvelopeHideAnimListener(RedEnvelopeAnimationView view) {
        owner = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.clearAnimation();
        owner.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
