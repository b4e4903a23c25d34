/*
 * Passes each rebound spring value to the RedEnvelopeAnimationView as a float, so the spring alone
 * drives the pop effect's progress.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class RedEnvelopeSpringListener extends SimpleSpringListener {
    final RedEnvelopeAnimationView owner;

    RedEnvelopeSpringListener(RedEnvelopeAnimationView view) {
        owner = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        owner.setPopAnimationProgress((float) spring.getCurrentValue());
    }
}
