package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 上下分栏：第一个子视图在上，第二个子视图是下方的抽屉。收起时上方占一半高度；展开时上方高度滑到0，抽屉占满。
 */
public class SplitDrawerScrollView extends LinearLayout {

    final Scroller scroller;
    int topViewHeight;
    int maxTopViewHeight;
    private boolean expanded;

    public SplitDrawerScrollView(Context context) {
        this(context, null);
    }

    public SplitDrawerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maxTopViewHeight = h / 2;
        topViewHeight = expanded ? 0 : maxTopViewHeight;
        // Layout params cannot change during this layout pass, so the height is applied after it.
        post(new Runnable() {
            @Override
            public void run() {
                setTopViewHeight(topViewHeight);
                requestLayout();
            }
        });
    }

    void setTopViewHeight(int height) {
        View top = getChildAt(0);
        ViewGroup.LayoutParams params = top.getLayoutParams();
        params.height = height;
        top.setLayoutParams(params);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Slides the drawer open or closed.
     *
     * @return false while a slide is still running, then nothing changes
     */
    public boolean toggle() {
        if (!scroller.isFinished()) {
            return false;
        }
        expanded = !expanded;
        int target = expanded ? 0 : maxTopViewHeight;
        scroller.startScroll(0, topViewHeight, 0, target - topViewHeight, 300);
        post(new ScrollSettleRunnable(this));
        return true;
    }
}
