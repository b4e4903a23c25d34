/*
 * Base class for pull-to-refresh loading headers that receives the PullLoadingHandler callbacks.
 * onRefreshing, onRefreshComplete and onPull forward to abstract show or update hooks that
 * subclasses implement. onReleased and onReset depend on the private animating flag: while it is
 * set they start or stop the AnimationDrawable in loadingImage, and otherwise they call the hooks.
 * Label, size, typeface and drawable setters are empty, and setOpt switches between primaryView
 * and secondaryView.
 */
package com.obbelix.bangbang.pullviews;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class ObbelixLoadingLayout extends LinearLayout implements PullLoadingHandler {
	static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	protected static final String LOG_TAG = ObbelixLoadingLayout.class.getSimpleName();
	protected ImageView loadingImage;
	protected View secondaryView;
	protected View primaryView;
	private boolean animating;
	private Opt mode;

	protected ObbelixLoadingLayout(Context context) {
		super(context);
	}

	public final void onRefreshing() {
		showRefreshingState();
	}

	public final void onPull(float scaleOfLayout) {
		// Pull progress is ignored while animating, so a running frame animation is not
		// overwritten.
		if (!animating) {
			updatePullProgress(scaleOfLayout);
		}
	}

	public final void onReleased() {
		// This path requires loadingImage to hold an AnimationDrawable; any other drawable causes
		// a ClassCastException.
		if (animating) {
			((AnimationDrawable) loadingImage.getDrawable()).start();
		} else {
			showReleasedState();
		}
	}

	protected abstract void updatePullProgress(float scaleOfLayout);

	public final void onRefreshComplete() {
		showRefreshCompleteState();
	}

	public void onReset() {
		if (animating) {
			((AnimationDrawable) loadingImage.getDrawable()).stop();
		} else {
			showResetState();
		}
	}

	protected abstract void showRefreshingState();

	protected abstract void showReleasedState();

	protected abstract void showRefreshCompleteState();

	/**
	 * Size, drawable and label setters are deliberately empty, so the layout's size comes only
	 * from its own layout and getContentSize reports the measured height.
	 */
	public final void setHeight(int height) {}

	public final void setWidth(int width) {}

	public final int getContentSize() {
		return getHeight();
	}
	
	@Override
	public final void setLoadingDrawable(Drawable drawable) {}	

	@Override
	public void setLastUpdatedLabel(CharSequence text) {}

	@Override
	public void setPullLabel(CharSequence pullLabel) {}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {}

	public void setTextTypeface(Typeface tf) {}

	protected abstract int getDefaultDrawableResId();

	protected abstract void showResetState();

	public Opt getOpt() {
		return mode;
	}

	public void setOpt(Opt mode) {
		this.mode = mode;
		// Both ANSWER and SHARE show primaryView; only NONE shows secondaryView. Subclasses must
		// assign both views before the first call, and a null mode throws on compareTo.
		if (this.mode.compareTo(Opt.ANSWER) == 0) {
			primaryView.setVisibility(View.VISIBLE);
			secondaryView.setVisibility(View.GONE);
		} else if (this.mode.compareTo(Opt.SHARE) == 0) {
			primaryView.setVisibility(View.VISIBLE);
			secondaryView.setVisibility(View.GONE);
		} else {
			primaryView.setVisibility(View.GONE);
			secondaryView.setVisibility(View.VISIBLE);
		}
	}

	public static enum Opt {
		ANSWER, SHARE, NONE
	}
}
