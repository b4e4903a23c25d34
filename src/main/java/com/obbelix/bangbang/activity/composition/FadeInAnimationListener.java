/*
 * While the indicator fades in, the paragraph list is disabled and the indicator is shown. When
 * the fade ends, the indicator is marked selected and indicatorTask is posted on indicatorHandler
 * to run 600 ms later.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.view.animation.Animation;

/**
 * 指示线显示动画事件
 * 
 */
class FadeInAnimationListener implements Animation.AnimationListener {

	final EssayDetailActivity activity;

	FadeInAnimationListener(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.paragraphList.setEnabled(false);
		activity.indicatorView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.indicatorView.setSelected(true);
		activity.indicatorHandler.postDelayed(activity.indicatorTask, 600);
	}

}
