/*
 * Ends the tip sequence by clearing and hiding the tip image, then starting the activity's
 * tipFadeAnimation on the tip layout. TipAnimationListener posts it 600 ms after its animation
 * ends.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;

class HideTipRunnable
    implements Runnable
{

    HideTipRunnable(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void run()
    {
        activity.tipImage.clearAnimation();
        activity.tipImage.setVisibility(View.GONE);
        activity.tipLayout.startAnimation(activity.tipFadeAnimation);
    }

    final ShareActivity activity;
}
