package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 页面顶部放图片的区域：先显示图片的上面一截（最多屏幕高度的三分之一），手指上下拖动可以拉开到
 * 整张图片的高度或收起。
 */
public class DragTopView extends FrameLayout {

    private int fullHeight;
    private int collapsedHeight;
    private float lastY;

    public DragTopView(Context context) {
        this(context, null);
    }

    public DragTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param size 图片显示的宽高
     */
    public void setDragTopViewSize(int[] size) {
        fullHeight = size[1];
        collapsedHeight = Math.min(fullHeight, getResources().getDisplayMetrics().heightPixels / 3);
        setHeight(collapsedHeight);
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getRawY();
        }
        return fullHeight > collapsedHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int height = getHeight() + (int) (event.getRawY() - lastY);
                lastY = event.getRawY();
                setHeight(Math.max(collapsedHeight, Math.min(fullHeight, height)));
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
