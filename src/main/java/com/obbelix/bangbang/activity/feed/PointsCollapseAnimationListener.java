/*
 * When the animation it watches ends, it hides the invite layout and stops the points animation
 * that ClassMemberResponseListener started. Doing this only at the end keeps the panel on screen
 * for the whole animation.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.view.animation.Animation;

class PointsCollapseAnimationListener
    implements Animation.AnimationListener
{

    PointsCollapseAnimationListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.inviteLayout.setVisibility(View.GONE);
        activity.pointsView.stopPointAnimation();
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
