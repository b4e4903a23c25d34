/*
 * Hands each update of the rebound Spring to owner as its pop animation progress, narrowing the
 * double value to a float.
 */
package com.obbelix.bangbang.views;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

class HomeButtonSpringListener extends SimpleSpringListener {
    final HomeButtonView owner;

    HomeButtonSpringListener(HomeButtonView view) {
        owner = view;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        owner.setPopAnimationProgress((float) spring.getCurrentValue());
    }
}
