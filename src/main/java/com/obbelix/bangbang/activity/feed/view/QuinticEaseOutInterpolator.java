/*
 * Ease-out curve (t-1)^5 + 1: f(0)=0, f(0.5)=0.96875, f(1)=1.
 */
package com.obbelix.bangbang.activity.feed.view;

import android.view.animation.Interpolator;

class QuinticEaseOutInterpolator implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1;
		return t * t * t * t * t + 1;
	}
}
