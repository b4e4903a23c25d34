/*
 * Keeps the indicator visible while it fades out. Afterwards it clears the animation, sets alpha
 * to 0 and re-enables the paragraph list.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

	final EssayDetailActivity activity;

	FadeOutAnimationListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.indicatorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.indicatorView.clearAnimation();
		// Alpha 0 hides the view while it stays VISIBLE, so it keeps its layout space.
		activity.indicatorView.setAlpha(0);
		activity.paragraphList.setEnabled(true);
	}

}
