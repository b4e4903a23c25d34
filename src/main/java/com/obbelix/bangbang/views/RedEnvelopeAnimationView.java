package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * 全屏的大红包：弹出后显示标题、说明和分享按钮。点分享按钮请监听显示分享框，点关闭或空白处合上并告知监听。
 */
public class RedEnvelopeAnimationView extends FrameLayout implements View.OnClickListener {

    public interface OnEnvelopeClickListener {
        void showShareDialog();

        void onShareDismiss();
    }

    private final View cardView;
    private final TextView titleText;
    private final TextView contentText;
    private final TextView shareButton;
    private final Spring spring;
    private OnEnvelopeClickListener listener;

    public RedEnvelopeAnimationView(Context context) {
        this(context, null);
    }

    public RedEnvelopeAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_red_envelope_animation, this, true);
        cardView = findViewById(R.id.red_envelope_card);
        titleText = (TextView) findViewById(R.id.red_envelope_title);
        contentText = (TextView) findViewById(R.id.red_envelope_content);
        shareButton = (TextView) findViewById(R.id.red_envelope_share);
        shareButton.setOnClickListener(this);
        findViewById(R.id.red_envelope_close).setOnClickListener(this);
        setOnClickListener(this);
        spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6));
        spring.addListener(new RedEnvelopeSpringListener(this));
    }

    public void setOnEnvelopeClickListener(OnEnvelopeClickListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setShareBtnContent(String text) {
        shareButton.setText(text);
    }

    /**
     * Shows the card; with animate it pops out from nothing on a spring.
     */
    public void open(boolean animate) {
        setVisibility(View.VISIBLE);
        if (animate) {
            spring.setCurrentValue(0);
            setPopAnimationProgress(0);
            spring.setEndValue(1);
        } else {
            spring.setCurrentValue(1);
            setPopAnimationProgress(1);
        }
    }

    /**
     * Fades the view out and hides it at the end.
     */
    public void close() {
        AlphaAnimation hide = new AlphaAnimation(1.0F, 0.0F);
        hide.setDuration(300);
        hide.setAnimationListener(new RedEnvelopeHideAnimListener(this));
        startAnimation(hide);
    }

    void setPopAnimationProgress(float progress) {
        cardView.setScaleX(progress);
        cardView.setScaleY(progress);
    }

    @Override
    public void onClick(View v) {
        if (v == shareButton) {
            if (listener != null) {
                listener.showShareDialog();
            }
        } else {
            close();
            if (listener != null) {
                listener.onShareDismiss();
            }
        }
    }
}
