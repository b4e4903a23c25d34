/*
 * Page-change listener that, on each selected page, makes the matching fragment current and then
 * updates the page controller, the tab state and the activity's tab-change handling.
 */
package com.obbelix.bangbang.activity.feed;

import com.obbelix.bangbang.views.PagerSlidingTabStrip;

class FeedSearchPageChangeListener extends PagerSlidingTabStrip.PageChangeListener {
    final FeedSearchActivity activity;

    FeedSearchPageChangeListener(FeedSearchActivity feedSearchActivity, PagerSlidingTabStrip pagerSlidingTabStrip) {
        // PageChangeListener is an inner class of PagerSlidingTabStrip, so the constructor needs
        // this qualified super call on a strip instance.
        pagerSlidingTabStrip.super();
        activity = feedSearchActivity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        FeedSearchFragment fragment = activity.fragments.get(position);
        // Only a fragment that is already added becomes currentFragment and gets onSelected. The
        // controller and tab updates run for every position.
        if (fragment.isAdded()) {
            activity.currentFragment = fragment;
            fragment.onSelected();
        }
        activity.pageController.onPageChanged();
        activity.updateTabState(position);
        activity.onTabChanged(position);
    }
}
