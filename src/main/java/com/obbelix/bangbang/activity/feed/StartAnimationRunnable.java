/*
 * Starts the activity's tipPressAnimation on the tip image. It keeps no state of its own, so the
 * same instance can be posted again.
 */
package com.obbelix.bangbang.activity.feed;

class StartAnimationRunnable
    implements Runnable
{

    StartAnimationRunnable(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public void run()
    {
        activity.tipImage.startAnimation(activity.tipPressAnimation);
    }

    final ShareActivity activity;
}
