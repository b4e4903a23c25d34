/*
 * Keeps SchoolActivity's school level and highlighted tab in step with the pager. Page 0 sets
 * level 3 with the primary tab, page 1 sets level 1 with the junior tab, and page 2 sets level 2
 * with the senior tab. Any other page changes nothing.
 */
package com.obbelix.bangbang.activity.user;

import android.support.v4.view.ViewPager;

class SchoolPageChangeListener implements ViewPager.OnPageChangeListener {


    public void onPageScrollStateChanged(int arg0) {

    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    public void onPageSelected(int arg0) {
        switch (arg0) {
            case 0:
                activity.schoolLevel = 3;
                SchoolActivity.setSelectedTab(activity, activity.primaryTab);
                break;
            case 1:
                activity.schoolLevel = 1;
                SchoolActivity.setSelectedTab(activity, activity.juniorTab);
                break;
            case 2:
                activity.schoolLevel = 2;
                SchoolActivity.setSelectedTab(activity, activity.seniorTab);
                break;

        }
    }

    final SchoolActivity activity;

    SchoolPageChangeListener(SchoolActivity activity) {
        this.activity = activity;
    }
}
