package com.obbelix.bangbang.activity.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Holds one content view (an answer's web page) that can be slid up or down by a set amount and
 * eased back, the way WrapFeedSearchView slides its content. Positive scroll moves the content up.
 */
public class WrapWebView extends RelativeLayout {
	private final int scrollDuration = 600;
	Scroller scroller;
	SlidingContentLayout contentView;
	private Runnable scrollRunnable;

	public WrapWebView(Context context) {
		this(context, null);
	}

	public WrapWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new QuinticEaseOutInterpolator());
		scrollRunnable = new WebViewScroller(this);
		contentView = new SlidingContentLayout(context);
		addView(contentView, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	public void setContent(View view) {
		contentView.setContent(view);
	}

	/**
	 * Eases the content to the given scroll Y.
	 */
	public void smoothScrollTo(int y) {
		int from = contentView.getScrollY();
		scroller.forceFinished(true);
		scroller.startScroll(0, from, 0, y - from, scrollDuration);
		post(scrollRunnable);
	}
}
