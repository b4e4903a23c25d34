/*
 * Finishes the snapshot slide-in. When the animation ends, the live web view becomes visible and
 * the snapshot is set to GONE, so it takes no layout space.
 */
package com.obbelix.bangbang.views;

import android.view.View;
import android.view.animation.Animation;

class EntryLayoutFadeOutListener implements Animation.AnimationListener {
	final EntryLayoutAnimationListener listener;

	EntryLayoutFadeOutListener(EntryLayoutAnimationListener listener) {
		this.listener = listener;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		listener.entryLayout.webView.setVisibility(View.VISIBLE);
		listener.entryLayout.snapshotView.setVisibility(View.GONE);
	}
}
