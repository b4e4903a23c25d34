package com.obbelix.bangbang.pullviews;

import android.graphics.drawable.Drawable;

/**
 * What a pull-to-refresh header or footer shows: its drawable and the labels of its states.
 */
public interface PullLoadingHandler {

	void setLastUpdatedLabel(CharSequence label);

	void setLoadingDrawable(Drawable drawable);

	void setPullLabel(CharSequence pullLabel);

	void setRefreshingLabel(CharSequence refreshingLabel);

	void setReleaseLabel(CharSequence releaseLabel);
}
