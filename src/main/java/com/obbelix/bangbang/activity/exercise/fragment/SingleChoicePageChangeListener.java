/*
 * Records the selected page as the current question and forwards it to onPageChanged. When the
 * second page is selected and the shared-preference flag is still false, it builds a 3-second
 * slide of 200 pixels to the left for the paw. It then shows the paw and toast, schedules
 * startPawRunnable after 500 ms and sets the flag, so the hint plays only once.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.SharedPrefs;

class SingleChoicePageChangeListener implements ViewPager.OnPageChangeListener {
    final SingleChoiceFragment fragment;

    SingleChoicePageChangeListener(SingleChoiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int index) {
        fragment.passInfo.questIndex = index;
        fragment.onPageChanged(index);
        boolean pawAnimShown = SharedPrefs.getBoolean2("user_prefs", "exercise_show_paw_anim", false);
        // Index 1 is the second question, and because the flag is saved as true below, later
        // visits skip the hint.
        if (index == 1) {
            if (!pawAnimShown) {
                fragment.pawAnimation = new TranslateAnimation(0F, -200F, 0F, 0F);
                fragment.pawAnimation.setDuration(3000L);
                // The paw stays at its end position until hidePawRunnable clears the animation.
                fragment.pawAnimation.setFillAfter(true);
                fragment.pawAnimation.setAnimationListener(new SingleChoiceAnimationListener(this));
                fragment.pawImage.setVisibility(View.VISIBLE);
                fragment.toastImage.setVisibility(View.VISIBLE);
                fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_default_2);
                Handler handler = new Handler();
                handler.postDelayed(fragment.startPawRunnable, 500L);
                SharedPrefs.putBoolean("user_prefs", "exercise_show_paw_anim", true);
            }
        }
    }
}
