/*
 * Extends the tab strip's page change listener. Selecting page 0 hides clipsFragment's action
 * menu, page 1 hides essayFragment's, and other positions hide neither.
 */
package com.obbelix.bangbang.activity.composition;

import com.obbelix.bangbang.views.PagerSlidingTabStrip;

/**
 * 摘抄页面切换事件监听类
 * 
 */
class ClipsPageListener extends PagerSlidingTabStrip.PageChangeListener {

	final ClipsActivity activity;

	ClipsPageListener(ClipsActivity activity, PagerSlidingTabStrip categoryTab) {
		// PageChangeListener is an inner class, so its constructor is called with categoryTab as
		// the enclosing instance.
		categoryTab.super();

		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		// The base handling runs first so the tab strip still reacts to the page change.
		super.onPageSelected(position);

		if (position == 0) {
			activity.clipsFragment.hideActionMenu();
		} else if (position == 1) {
			activity.essayFragment.hideActionMenu();
		}
	}

}
