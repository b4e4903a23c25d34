/*
 * Drives the paw image during the reading fragment's hint animation. The hover drawable is shown
 * when the animation starts, and the default drawable is restored when it ends. The fragment's
 * hidePawRunnable is then posted to run 300 ms later and hide the hint.
 */
package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Handler;
import android.view.animation.Animation;

import com.cmread.xueba.R;

class PawAnimationListener implements Animation.AnimationListener {
    final ReadingPageChangeListener parent;

    PawAnimationListener(ReadingPageChangeListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        parent.fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_default_2);
        Handler handler;
        handler = new Handler();
        handler.postDelayed(parent.fragment.hidePawRunnable, 300L);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        parent.fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_hover_2);
    }
}
