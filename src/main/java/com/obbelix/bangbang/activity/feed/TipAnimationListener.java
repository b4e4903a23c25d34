/*
 * Switches the tip image to the hover drawable when the animation it watches starts, and back to
 * the default drawable when it ends. At the end it also schedules hideTipRunnable 600 ms later, so
 * the default image stays briefly before the tip is hidden.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.animation.Animation;

import com.cmread.xueba.R;

class TipAnimationListener
    implements Animation.AnimationListener
{

    TipAnimationListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.tipImage.setImageResource(R.drawable.collect_feedlist_introductory_default);
        activity.handler.postDelayed(activity.hideTipRunnable, 600L);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        activity.tipImage.setImageResource(R.drawable.collect_feedlist_introductory_hover);
    }

    final ShareActivity activity;
}
