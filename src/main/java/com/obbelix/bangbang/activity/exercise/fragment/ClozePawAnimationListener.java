package com.obbelix.bangbang.activity.exercise.fragment;

import android.os.Handler;
import android.view.animation.Animation;

import com.cmread.xueba.R;

class ClozePawAnimationListener implements Animation.AnimationListener {
    final ClozePawPageListener listener;

    ClozePawAnimationListener(ClozePawPageListener clozePawPageListener) {
        this.listener = clozePawPageListener;
    }

    public void onAnimationStart(Animation arg0) {
        this.listener.fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_hover_2);
    }

    public void onAnimationRepeat(Animation arg0) {
    }

    public void onAnimationEnd(Animation arg0) {
        this.listener.fragment.pawImage.setImageResource(R.drawable.collect_feedlist_introductory_default_2);
        new Handler().postDelayed(this.listener.fragment.hidePawRunnable, 300);
    }
}
