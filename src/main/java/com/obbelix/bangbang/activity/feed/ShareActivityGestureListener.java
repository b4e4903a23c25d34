/*
 * Gesture callbacks fed by ScrollTouchListener. A long press opens the subject dock, and a single
 * tap shows the tip image and posts tipPressRunnable after 300 ms, unless it comes too quickly
 * after another click or the tip was already shown. Every boolean callback returns false, so no
 * event is consumed here.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.util.ToastUtil;

class ShareActivityGestureListener
    implements GestureDetector.OnGestureListener
{

    ShareActivityGestureListener(ShareActivity shareactivity)
    {
        activity = shareactivity;
    }

    @Override
    public boolean onDown(MotionEvent motionevent)
    {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionevent)
    {
        activity.showSubjectDock();
    }

    @Override
    public boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float f, float f1)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionevent)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionevent)
    {
        if (!ToastUtil.isFastDoubleClick() && !activity.tipShown)
        {
            activity.tipImage.setVisibility(View.VISIBLE);
            activity.tipImage.setImageResource(R.drawable.collect_feedlist_introductory_default);
            // The delay lets the newly shown default image appear before tipPressRunnable runs.
            activity.handler.postDelayed(activity.tipPressRunnable, 300L);
        }
        return false;
    }

    final ShareActivity activity;
}
