/*
 * Keeps the cloze analysis fragment in step with its pager. Each selected page is written to the
 * shared question index and to the initial position, and then the fragment is notified.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.support.v4.view.ViewPager;

class ClozePageChangeListener implements ViewPager.OnPageChangeListener {
    final ClozeAnalyzeFragment fragment;

    ClozePageChangeListener(ClozeAnalyzeFragment clozeAnalyzeFragment) {
        this.fragment = clozeAnalyzeFragment;
    }

    public void onPageSelected(int position) {
        // Both fields are set first, so onPageChanged runs with the new position already in place.
        this.fragment.passInfo.questIndex = position;
        this.fragment.initialPosition = position;
        this.fragment.onPageChanged(position);
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
