package com.obbelix.bangbang.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

/**
 * 打开和关闭都由弹簧动画驱动的对话框：打开时面板从 80% 放大并淡入，关闭时缩小并淡出。
 */
public abstract class SpringDialog extends Dialog {

    /** The part that scales and fades; set by the subclass after setContentView. */
    View panel;
    private final SpringSystem springSystem = SpringSystem.create();
    private Spring closeSpring;
    private Spring openSpring;

    SpringDialog(Context context) {
        super(context, R.style.ObbelixDialog);
    }

    /** Passes the opening spring's values to setOpenProgress. */
    abstract SpringListener openListener();

    /** Passes the closing spring's values to setCloseProgress. */
    abstract SpringListener closeListener();

    @Override
    public void show() {
        super.show();
        if (openSpring != null) {
            openSpring.destroy();
        }
        openSpring = springSystem.createSpring();
        openSpring.addListener(openListener());
        setOpenProgress(0);
        openSpring.setEndValue(1);
    }

    /**
     * 关闭对话框
     *
     * @param animated true plays the closing spring first; false closes at once.
     */
    public void dismiss(boolean animated) {
        if (!isShowing() || closeSpring != null) {
            return;
        }
        if (animated) {
            closeSpring = springSystem.createSpring();
            closeSpring.addListener(closeListener());
            closeSpring.setEndValue(1);
        } else {
            dismiss();
        }
    }

    /**
     * Scales the panel up from 80% and fades it in; values past 1 (spring overshoot) enlarge it
     * slightly.
     */
    void setOpenProgress(float progress) {
        float scale = 0.8F + 0.2F * progress;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(Math.min(1.0F, Math.max(0.0F, progress)));
    }

    /**
     * Fades and shrinks the panel; the dialog closes once the progress reaches 1.
     */
    void setCloseProgress(float progress) {
        float value = Math.min(1.0F, progress);
        float scale = 1.0F - 0.2F * value;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(1.0F - value);
        if (progress >= 1.0F) {
            closeSpring.destroy();
            closeSpring = null;
            dismiss();
        }
    }
}
