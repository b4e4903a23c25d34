/*
 * Routes list touches to the subject dock, but only for a gesture that TouchDownListener armed by
 * setting dockTouching; each routed event also goes to the gesture detector. A vertical move of
 * more than 8 pixels shows the dock and feeds it events, and up or cancel finishes the touch and
 * disarms the flag.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener
    implements View.OnTouchListener
{

    ScrollTouchListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        if (!activity.dockTouching)
        {
            return false;
        }
        activity.prepareDock();
        activity.gestureDetector.onTouchEvent(motionevent);
        float f = motionevent.getY();
        switch (motionevent.getAction())
        {
        // 0 is ACTION_DOWN; the start y recorded here is what later moves are measured against.
        case 0:
            activity.touchDownY = f;
            activity.subjectDock.onTouchEvent(motionevent);
            return true;

        // 1 and 3 are ACTION_UP and ACTION_CANCEL. Clearing dockTouching means every following
        // event is ignored until the next down arms it again.
        case 1:
        case 3:
            activity.finishDockTouch();
            if (activity.subjectDock.getVisibility() == 0)
            {
                activity.subjectDock.onTouchEvent(motionevent);
            }
            activity.dockTouching = false;
            return false;

        // 2 is ACTION_MOVE. Starting from y=100, a move to y=106 returns false and leaves the
        // event to the list, while y=110 (difference 10) shows the dock and consumes the event.
        case 2:
            // Only a vertical move beyond a small threshold drives the dock
            if (Math.abs(f - activity.touchDownY) > 8F)
            {
                if (activity.subjectDock.getVisibility() != 0)
                {
                    activity.showSubjectDock();
                }
                activity.subjectDock.onTouchEvent(motionevent);
                return true;
            }
            return false;

        default:
            return false;
        }
    }

    final ShareActivity activity;
}
