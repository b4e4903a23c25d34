/*
 * When the user switches tabs, refreshes the QR code of the BuyClassPayFragment that belongs to
 * the selected page.
 */
package com.obbelix.bangbang.activity.pay;

import com.obbelix.bangbang.views.PagerSlidingTabStrip;

class FragmentPageListener extends PagerSlidingTabStrip.PageChangeListener {

    final BuyClassPayActivity activity;

    FragmentPageListener(BuyClassPayActivity activity, PagerSlidingTabStrip pagerSlidingTabStrip) {
        // PageChangeListener is an inner class of PagerSlidingTabStrip, so its constructor needs
        // this qualified call to bind the enclosing strip.
        pagerSlidingTabStrip.super();
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int index) {

        super.onPageSelected(index);
        BuyClassPayFragment buyClassPayFragment = activity.fragments.get(index);
        if (buyClassPayFragment.isAdded()) {
            buyClassPayFragment.refreshQrcode();
        }
    }

}
