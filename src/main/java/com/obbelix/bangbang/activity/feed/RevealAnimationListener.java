/*
 * Makes the share list visible only after the animation it watches has finished, so the list
 * doesn't appear while that animation runs.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;

class RevealAnimationListener
    implements Animation.AnimationListener
{

    RevealAnimationListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.listLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    final ShareActivity activity;
}
