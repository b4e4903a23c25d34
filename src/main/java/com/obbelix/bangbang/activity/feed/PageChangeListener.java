package com.obbelix.bangbang.activity.feed;

import android.support.v4.view.ViewPager;

/**
 * Keeps the list screen's current position on the page shown, so the menu cancels that one.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final TestCenterDetailListActivity activity;

    PageChangeListener(TestCenterDetailListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
