/*
 * Follows page changes in the cloze fragment and, the first time the user reaches the second page,
 * plays a one-off swipe hint. It builds a paw translation animation, shows the paw views and posts
 * the fragment's start runnable 500 ms later. The paw animation listener then swaps the paw image
 * and schedules the hide. A shared preference flag records that the hint has been shown.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.SharedPrefs;

class ClozePawPageListener implements ViewPager.OnPageChangeListener {
    final ClozeFragment fragment;

    ClozePawPageListener(ClozeFragment clozeFragment) {
        this.fragment = clozeFragment;
    }

    public void onPageSelected(int position) {
        this.fragment.passInfo.questIndex = position;
        this.fragment.onPageChanged(position);
        // The flag defaults to false, so the hint plays once on a fresh install.
        boolean hasAnimShown = SharedPrefs.getBoolean2("user_prefs", "exercise_show_paw_anim", false);
        // The swipe hint animation is only shown once, on reaching the second page
        if (position == 1 && !hasAnimShown) {
            // Slides the paw 200 pixels to the left over 3 seconds. With fill-after set, it stays
            // at the end point until it is cleared.
            this.fragment.pawAnimation = new TranslateAnimation(0.0f, -200.0f, 0.0f, 0.0f);
            this.fragment.pawAnimation.setDuration(3000);
            this.fragment.pawAnimation.setFillAfter(true);
            this.fragment.pawAnimation.setAnimationListener(new ClozePawAnimationListener(this));
            this.fragment.pawImage.setVisibility(View.VISIBLE);
            this.fragment.pawLayout.setVisibility(View.VISIBLE);
            this.fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_default_2);
            new Handler().postDelayed(this.fragment.startPawRunnable, 500);
            // The flag is written as soon as the hint is scheduled, so leaving the page before it
            // plays still counts as shown.
            SharedPrefs.putBoolean("user_prefs", "exercise_show_paw_anim", true);
        }
    }

    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    public void onPageScrollStateChanged(int arg0) {
    }
}
