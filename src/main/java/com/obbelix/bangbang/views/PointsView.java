package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 一排十个点，前 count 个点亮，表示已有几位同学。动画时下一个点一闪一闪。
 */
public class PointsView extends View implements Runnable {

    private static final int TOTAL = 10;

    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pointCount;
    private boolean animating;
    private boolean blinkOn;

    public PointsView(Context context) {
        this(context, null);
    }

    public PointsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onPaint.setColor(0xFF3DA8F5);
        offPaint.setColor(0xFFDDDDDD);
    }

    public void setPointCount(int count) {
        pointCount = Math.max(0, Math.min(TOTAL, count));
        invalidate();
    }

    public void startPointAnimation() {
        if (!animating) {
            animating = true;
            postDelayed(this, 500);
        }
    }

    public void stopPointAnimation() {
        animating = false;
        blinkOn = false;
        removeCallbacks(this);
        invalidate();
    }

    @Override
    public void run() {
        if (animating) {
            blinkOn = !blinkOn;
            invalidate();
            postDelayed(this, 500);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPointAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = (float) getWidth() / TOTAL;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < TOTAL; i++) {
            boolean lit = i < pointCount || (i == pointCount && blinkOn);
            canvas.drawCircle(step * i + step / 2, getHeight() / 2f, radius, lit ? onPaint : offPaint);
        }
    }
}
