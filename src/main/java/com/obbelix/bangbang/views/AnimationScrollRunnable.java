/*
 * Steps the scroll animation of AnimationScrollView from its message queue. Each run invalidates
 * the view and reposts itself after 2 ms, and it stops once computeScrollOffset returns false.
 */
package com.obbelix.bangbang.views;

class AnimationScrollRunnable implements Runnable {
    AnimationScrollRunnable(AnimationScrollView scrollView) {
	this.scrollView = scrollView;
    }

    public void run() {
	if (scrollView.scroller.computeScrollOffset()) {
	    scrollView.invalidate();
	    scrollView.postDelayed(this, 2L);
	}
    }

    final AnimationScrollView scrollView;
}
