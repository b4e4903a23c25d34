/*
 * Arms the subject dock for a new gesture by setting dockTouching on ACTION_DOWN (action 0). It
 * always returns false, so the touch is never consumed and still reaches the view's normal
 * handling.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.MotionEvent;
import android.view.View;

class TouchDownListener
    implements View.OnTouchListener
{

    TouchDownListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (motionevent.getAction())
        {
        default:
            return false;

        case 0:
            activity.dockTouching = true;
            break;
        }
        return false;
    }

    final ShareActivity activity;
}
