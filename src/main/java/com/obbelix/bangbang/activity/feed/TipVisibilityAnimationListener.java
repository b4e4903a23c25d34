/*
 * Shows the tip layout when its animation starts, then clears the animation and hides the layout
 * when it ends. The layout is visible only while that animation runs.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;

class TipVisibilityAnimationListener
    implements Animation.AnimationListener
{

    TipVisibilityAnimationListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.tipLayout.clearAnimation();
        activity.tipLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
        activity.tipLayout.setVisibility(View.VISIBLE);
    }

    final ShareActivity activity;
}
