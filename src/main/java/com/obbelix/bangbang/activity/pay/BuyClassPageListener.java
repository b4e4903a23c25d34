/*
 * Keeps BuyClassActivity in step with the selected tab, so the tab index picks the current
 * fragment, the userType and the bottom layout.
 */
package com.obbelix.bangbang.activity.pay;

import com.obbelix.bangbang.views.PagerSlidingTabStrip;

class BuyClassPageListener extends PagerSlidingTabStrip.PageChangeListener {
    final BuyClassActivity activity;

    BuyClassPageListener(BuyClassActivity activity, PagerSlidingTabStrip tabStrip) {
        // PageChangeListener is an inner class of PagerSlidingTabStrip, so its constructor needs
        // the strip as its enclosing instance.
        tabStrip.super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        activity.currentFragment = (BuyClassFragment) activity.fragments.get(position);
        activity.userType = position;
        BuyClassActivity.refreshBottomLayout(activity, activity.userType);
    }
}
