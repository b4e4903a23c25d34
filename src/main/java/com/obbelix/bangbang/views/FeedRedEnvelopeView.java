package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmread.xueba.R;

/**
 * 答案页角落的红包：合着时摇动，点一下打开（露出“发红包”），三秒后自动合上。打开的红包被点击时交给分享监听。
 */
public class FeedRedEnvelopeView extends FrameLayout {
    View closedView;
    View openedView;
    /** 1: idle, 2: animating */
    int state = 1;
    final RedEnvelopeHandler handler = new RedEnvelopeHandler(this);
    private boolean opened = false;
    private boolean shaking = false;

    public FeedRedEnvelopeView(Context context) {
        this(context, null);
    }

    public FeedRedEnvelopeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView closed = new ImageView(context);
        closed.setImageResource(R.drawable.feed_red_envelope_closed);
        closedView = closed;
        ImageView open = new ImageView(context);
        open.setImageResource(R.drawable.feed_red_envelope_opened);
        openedView = open;
        openedView.setVisibility(View.GONE);
        addView(closedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(openedView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        closedView.setOnClickListener(new RedEnvelopeClickListener(this));
    }

    public void setShareClickListener(View.OnClickListener listener) {
        openedView.setOnClickListener(listener);
    }

    /**
     * Swaps the closed envelope for the opened one; nothing happens while an animation runs.
     */
    void openEnvelope() {
        if (state == 2) {
            return;
        }
        closedView.clearAnimation();
        ScaleAnimation open = new ScaleAnimation(0.5F, 1.0F, 0.5F, 1.0F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        open.setDuration(300);
        open.setAnimationListener(new RedEnvelopeOpenAnimListener(this));
        openedView.setVisibility(View.VISIBLE);
        openedView.startAnimation(open);
    }

    void closeEnvelope() {
        if (state == 2 || openedView.getVisibility() != View.VISIBLE) {
            return;
        }
        ScaleAnimation close = new ScaleAnimation(1.0F, 0.5F, 1.0F, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        close.setDuration(300);
        close.setAnimationListener(new RedEnvelopeCloseAnimListener(this));
        openedView.startAnimation(close);
        if (shaking) {
            shake();
        }
    }

    public void startShake() {
        shaking = true;
        shake();
    }

    public void stopShake() {
        shaking = false;
        handler.removeMessages(1);
        closedView.clearAnimation();
    }

    /**
     * Shakes again after stopShake, unless the envelope has already been opened.
     */
    public void resumeShake() {
        if (!opened) {
            startShake();
        }
    }

    private void shake() {
        RotateAnimation shake = new RotateAnimation(-15, 15,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        shake.setDuration(150);
        shake.setRepeatMode(Animation.REVERSE);
        shake.setRepeatCount(Animation.INFINITE);
        closedView.startAnimation(shake);
    }

    /**
     * True once the big envelope has been shown for this envelope.
     */
    public boolean isOpened() {
        return opened;
    }

    public void markOpened() {
        opened = true;
        stopShake();
    }
}
