package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 带分隔线的GridView：每个格子的右边和下边画一条1像素的线，最后一列不画右边线。
 */
public class GridViewWithDivider extends GridView {

    private final Paint dividerPaint = new Paint();

    public GridViewWithDivider(Context context) {
        this(context, null);
    }

    public GridViewWithDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(0xFFDDDDDD);
    }

    /**
     * Keeps the current alpha, so setDividerAlpah and setDividerColor can be called in any order.
     */
    public void setDividerColor(int color) {
        int alpha = dividerPaint.getAlpha();
        dividerPaint.setColor(color);
        dividerPaint.setAlpha(alpha);
        invalidate();
    }

    /**
     * 0 to 255.
     */
    public void setDividerAlpah(int alpha) {
        dividerPaint.setAlpha(alpha);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int columns = Math.max(1, getNumColumns());
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if ((getFirstVisiblePosition() + i + 1) % columns != 0) {
                canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), dividerPaint);
            }
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), dividerPaint);
        }
    }
}
