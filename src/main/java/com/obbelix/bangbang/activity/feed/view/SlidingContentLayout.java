/*
 * Holds at most one content view and makes it fill this view. onMeasure sizes this view from the
 * parent's specs and measures the child to exactly that size, onLayout places it over the full
 * bounds, and setContent swaps it.
 */
package com.obbelix.bangbang.activity.feed.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class SlidingContentLayout extends ViewGroup {
    private View content;

	public SlidingContentLayout(Context context) {
        this(context, null);
    }

	public SlidingContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int contentWidth = right - left;
		int contentHeight = bottom - top;
        if (content != null) {
            // Child coordinates are relative to this view, hence 0,0 rather than left,top.
            content.layout(0, 0, contentWidth, contentHeight);
        }
	}

	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		// With a minimum of 0, an UNSPECIFIED spec yields 0 and the other modes yield the spec's
		// size.
		int measuredWidth = getDefaultSize(0, wSpec);
        int measuredHeight = getDefaultSize(0, hSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
        
        // A non-negative child size makes this an EXACTLY spec, for example exactly 1080 px wide.
        int childWSpec = ViewGroup.getChildMeasureSpec(wSpec, 0, measuredWidth);
        int childHSpec = ViewGroup.getChildMeasureSpec(hSpec, 0, measuredHeight);
        if (content != null) {
            content.measure(childWSpec, childHSpec);
        }
	}

	public void setContent(View v) {
        if (content != null) {
        	removeView(content);
        }
        content = v;
        addView(content);
    }
}
