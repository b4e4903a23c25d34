package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;
import android.widget.Scroller;

/**
 * 可以平滑滚动到指定位置的ScrollView。
 */
public class AnimationScrollView extends ScrollView {

    final Scroller scroller;
    /** True from scrollSmooth until the scroller's last position has been applied. */
    private boolean smoothScrolling;

    public AnimationScrollView(Context context) {
        this(context, null);
    }

    public AnimationScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    /**
     * Scrolls to (x, y) over 300 ms.
     */
    public void scrollSmooth(int x, int y) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), x - getScrollX(), y - getScrollY(), 300);
        smoothScrolling = true;
        post(new AnimationScrollRunnable(this));
    }

    @Override
    public void computeScroll() {
        if (smoothScrolling) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            smoothScrolling = !scroller.isFinished();
        } else {
            super.computeScroll();
        }
    }
}
