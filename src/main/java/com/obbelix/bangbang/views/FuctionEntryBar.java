package com.obbelix.bangbang.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmread.xueba.R;

/**
 * 功能入口条：左边标题，右边提示文字和箭头，上方一条分隔线，下方一条可选的分隔线。
 * The title comes from android:text and the hint from android:hint in the layout.
 */
public class FuctionEntryBar extends LinearLayout {

    private static final int[] TEXT_ATTRS = {android.R.attr.text, android.R.attr.hint};

    private View contentLayout;
    private TextView titleView;
    private TextView hintView;
    private View topLine;
    private View bottomLine;

    public FuctionEntryBar(Context context) {
        this(context, null);
    }

    public FuctionEntryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_fuction_entry_bar, this, true);
        contentLayout = findViewById(R.id.fuction_entry_content);
        titleView = (TextView) findViewById(R.id.skin_fuction_entry_title);
        hintView = (TextView) findViewById(R.id.skin_fuction_entry_hint);
        topLine = findViewById(R.id.skin_fuction_entry_top_line);
        bottomLine = findViewById(R.id.skin_fuction_entry_bottom_line);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, TEXT_ATTRS);
        titleView.setText(typedArray.getText(0));
        hintView.setText(typedArray.getText(1));
        typedArray.recycle();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTvHintMessage(String message) {
        hintView.setText(message);
    }

    public void setBottomLineVisiable(int visibility) {
        bottomLine.setVisibility(visibility);
    }

    public void setContentPadding(int left, int top, int right, int bottom) {
        contentLayout.setPadding(left, top, right, bottom);
    }

    /**
     * Margins of the top line, e.g. a left margin to indent it under the row above.
     */
    public void setLineMargin(int left, int top, int right, int bottom) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) topLine.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        topLine.setLayoutParams(params);
    }
}
