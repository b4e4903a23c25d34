/*
 * Fires a loading timeout at most once. It returns early when the view's timeoutTask has been
 * cleared or there is no listener, and it clears timeoutTask before calling onTimeout.
 */
package com.obbelix.bangbang.views;

class FeedLoadingTimeoutTask implements Runnable {
	final FeedLoadingView view;
	private final FeedLoadingView.OnTimeoutListener callback;

	FeedLoadingTimeoutTask(FeedLoadingView loadingView, FeedLoadingView.OnTimeoutListener timeoutListener) {
		this.view = loadingView;
		this.callback = timeoutListener;
	}

	@Override
	public void run() {
		if (view.timeoutTask == null || callback == null) {
			return;
		}
		view.timeoutTask = null;
		callback.onTimeout();
	}
}
