package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * 圆角按钮：可用时为主题颜色，不可用时为灰色，文字白色
 */
public class CircleButton extends Button {

    private static final int DISABLED_COLOR = 0xffcccccc;

    private final int themeColor;

    public CircleButton(Context context, int themeColor) {
        super(context);
        this.themeColor = themeColor;
        setTextColor(Color.WHITE);
        updateBackground();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateBackground();
    }

    private void updateBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(ResUtil.dp2px(getContext(), 4));
        background.setColor(isEnabled() ? themeColor : DISABLED_COLOR);
        setBackgroundDrawable(background);
    }
}
