/*
 * Switches the owner's ViewPager to the page this tab was built for; addTab fixes the position
 * when it creates the listener.
 */
package com.obbelix.bangbang.views;

import android.view.View;

class TabClickListener implements View.OnClickListener {
    final PagerSlidingTabStrip owner;
    private final int position;

    TabClickListener(PagerSlidingTabStrip pagerSlidingTabStrip, int position) {
        owner = pagerSlidingTabStrip;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.pager.setCurrentItem(position);
    }
}
