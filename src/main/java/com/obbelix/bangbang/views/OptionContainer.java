package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;

/**
 * 选择题的一个选项：选项字母（skin_option_name）、选项内容（skin_option_content）和底部分隔线
 * （skin_option_list_line）。选中时字母换成选中颜色，字母背景随选中状态变化；内容的颜色由列表的adapter给。
 * Clicks are passed on through OptionContainerClickListener, which drops rapid repeats.
 */
public class OptionContainer extends LinearLayout {

    View.OnClickListener listener;
    private int pressedTextColor;
    private int defaultTextColor;

    public OptionContainer(Context context) {
        super(context);
    }

    public OptionContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        listener = l;
        super.setOnClickListener(new OptionContainerClickListener(this));
    }

    public void setPressedTextColor(int color) {
        pressedTextColor = color;
        applyTextColor();
    }

    public void setDefaultTextColor(int color) {
        defaultTextColor = color;
        applyTextColor();
    }

    public void setLineColor(int color) {
        findViewById(R.id.skin_option_list_line).setBackgroundColor(color);
    }

    /**
     * Background of the option letter; a selector follows the selected state.
     */
    public void setHeadDrawable(Drawable drawable) {
        findViewById(R.id.skin_option_name).setBackgroundDrawable(drawable);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        applyTextColor();
    }

    private void applyTextColor() {
        int color = isSelected() ? pressedTextColor : defaultTextColor;
        ((TextView) findViewById(R.id.skin_option_name)).setTextColor(color);
    }
}
