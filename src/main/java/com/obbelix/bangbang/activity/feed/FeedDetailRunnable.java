/*
 * Carries one call to the detail fragment's loadFeedDetail with text fixed at construction, run on
 * whatever thread executes the runnable.
 */
package com.obbelix.bangbang.activity.feed;

class FeedDetailRunnable implements Runnable {
	final FeedCollectDetailActivity.FeedDetailFragment fragment;
	private final String text;

	FeedDetailRunnable(FeedCollectDetailActivity.FeedDetailFragment fragment, String text) {
		this.fragment = fragment;
		this.text = text;
	}

	@Override
	public void run() {
		fragment.loadFeedDetail(text);
	}
}
