/*
 * Same curve as QuinticEaseOutInterpolator, (t-1)^5 + 1; for example, t=0.8 gives 0.99968.
 */
package com.obbelix.bangbang.activity.feed.view;

import android.view.animation.Interpolator;

class QuinticEaseOutInterpolatorAlt implements Interpolator {
	@Override
	public float getInterpolation(float t) {
		t -= 1;
		return t * t * t * t * t + 1;
	}
}
