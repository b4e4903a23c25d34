package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 学科图标：纯色圆形底，中间是学科图标。
 */
public class CircleSubjectView extends View {

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap icon;

    public CircleSubjectView(Context context) {
        this(context, null);
    }

    public CircleSubjectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param circleColor colour of the round background
     * @param animate     true pops the icon in
     */
    public void setIcon(Bitmap icon, int circleColor, boolean animate) {
        this.icon = icon;
        circlePaint.setColor(circleColor);
        invalidate();
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            pop.setDuration(200);
            startAnimation(pop);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawCircle(cx, cy, Math.min(cx, cy), circlePaint);
        if (icon != null) {
            canvas.drawBitmap(icon, cx - icon.getWidth() / 2f, cy - icon.getHeight() / 2f, iconPaint);
        }
    }
}
