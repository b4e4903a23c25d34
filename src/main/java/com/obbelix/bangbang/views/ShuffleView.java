package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Timer;

/**
 * 洗牌动画：图片沿半个正弦先升起再落回，升到最高时回调 onHalfway（可在此换图），落回后回调 onComplete。
 * The animation runs on a timer until stop is called.
 */
public class ShuffleView extends ImageView {

    public interface ShuffleListener {
        void onHalfway();

        void onComplete();
    }

    final ShuffleHandler handler = new ShuffleHandler(this, Looper.getMainLooper());
    /** 0 to 100 over one shuffle */
    float progress;
    /** Current lift in pixels. */
    int offset;
    ShuffleListener listener;
    private Timer timer;

    public ShuffleView(Context context) {
        super(context);
    }

    public ShuffleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShuffleListener(ShuffleListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a shuffle from the beginning, one step every 10 ms.
     */
    public void start() {
        stop();
        progress = 0;
        offset = 0;
        timer = new Timer();
        timer.schedule(new ShuffleTimerTask(this), 0, 10);
    }

    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeMessages(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(0, -offset);
        super.onDraw(canvas);
        canvas.restore();
    }
}
