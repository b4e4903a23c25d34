/*
 * Works like SearchViewScroller but for WrapWebView: each run scrolls the content to the
 * scroller's Y without negation and reposts until the scroller finishes.
 */
package com.obbelix.bangbang.activity.feed.view;

class WebViewScroller implements Runnable {
	final WrapWebView view;

	WebViewScroller(WrapWebView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (!view.scroller.isFinished()) {
			view.scroller.computeScrollOffset();
			int currY = view.scroller.getCurrY();
			view.contentView.scrollTo(0, currY);
			view.post(this);
		}
	}
}
