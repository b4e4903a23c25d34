/*
 * Gesture listener for CommHtmlView that acts only on single taps, passing the view to its
 * tapListener when one is set.
 */
package com.obbelix.bangbang.views;

import android.view.GestureDetector;
import android.view.MotionEvent;

class CommHtmlGestureListener implements GestureDetector.OnGestureListener {
	CommHtmlGestureListener(CommHtmlView commHtmlView) {
		this.commHtmlView = commHtmlView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (commHtmlView.tapListener!= null) {
			commHtmlView.tapListener.onHtmlClick(commHtmlView);
		}
		// Every callback returns false, so the detector reports each gesture as unconsumed.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	final CommHtmlView commHtmlView;
}
