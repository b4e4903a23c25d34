package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.obbelix.bangbang.api.ApiCallback;

/**
 * 搜题等待画面：播放逐帧动画，或显示一张静态图片（例如搜索失败）。点击静态图片时回调重试；等待过久时回调超时。
 */
public class FeedLoadingView extends ImageView implements View.OnClickListener {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnTimeoutListener {
        void onTimeout();
    }

    /** The pending timeout; cleared when it fires or is cancelled. */
    Runnable timeoutTask;
    private Runnable endTask;
    private OnRetryListener retryListener;
    private boolean playing = false;

    public FeedLoadingView(Context context) {
        this(context, null);
    }

    public FeedLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    /**
     * Plays the frame animation once through (or looping, as the animation says). A callback hears
     * onSuccess when a one-shot animation reaches its last frame and onFailure when it is stopped
     * before that.
     */
    public void playAnimation(int animRes, final ApiCallback callback) {
        stopAnimation(false);
        setImageDrawable(null);
        Drawable drawable = getResources().getDrawable(animRes);
        setImageDrawable(drawable);
        playing = true;
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            animation.start();
            if (callback != null && animation.isOneShot()) {
                int duration = 0;
                for (int i = 0; i < animation.getNumberOfFrames(); i++) {
                    duration += animation.getDuration(i);
                }
                endTask = new AnimationEndTask(callback);
                postDelayed(endTask, duration);
            }
        } else if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Stops any animation and shows the still picture.
     */
    public void setStaticBackground(int drawableRes) {
        stopAnimation(false);
        setImageResource(drawableRes);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        retryListener = listener;
    }

    /**
     * Calls the listener once after delayMillis unless cancelTimeout runs first. A new timeout
     * replaces the pending one.
     */
    public void startTimeout(long delayMillis, OnTimeoutListener listener) {
        cancelTimeout();
        timeoutTask = new FeedLoadingTimeoutTask(this, listener);
        postDelayed(timeoutTask, delayMillis);
    }

    public void cancelTimeout() {
        if (timeoutTask != null) {
            removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    private void stopAnimation(boolean quiet) {
        playing = false;
        if (endTask != null) {
            removeCallbacks(endTask);
            AnimationEndTask task = (AnimationEndTask) endTask;
            endTask = null;
            if (!quiet) {
                task.callback.onFailure();
            }
        }
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelTimeout();
        stopAnimation(true);
    }

    /**
     * Only the still picture (a failed search) can be tapped to retry.
     */
    @Override
    public void onClick(View v) {
        if (!playing && retryListener != null) {
            retryListener.onRetry();
        }
    }

    private class AnimationEndTask implements Runnable {
        final ApiCallback callback;

        AnimationEndTask(ApiCallback callback) {
            this.callback = callback;
        }

        @Override
        public void run() {
            endTask = null;
            callback.onSuccess();
        }
    }
}
