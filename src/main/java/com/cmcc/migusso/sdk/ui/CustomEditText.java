package com.cmcc.migusso.sdk.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.EditText;

import com.cmcc.migusso.sdk.util.ResUtil;

/**
 * 只有下划线的输入框，获得焦点时下划线为主题颜色
 */
public class CustomEditText extends EditText {

    private static final int LINE_COLOR = 0xffdddddd;

    private final int themeColor;

    private final Paint paint = new Paint();

    public CustomEditText(Context context, int themeColor) {
        super(context);
        this.themeColor = themeColor;
        setBackgroundDrawable(null);
        setSingleLine(true);
        int padding = ResUtil.dp2px(context, 6);
        setPadding(0, padding, 0, padding);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(isFocused() ? themeColor : LINE_COLOR);
        paint.setStrokeWidth(ResUtil.dp2px(getContext(), 1));
        float y = getHeight() + getScrollY() - 1;
        canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, paint);
    }
}
