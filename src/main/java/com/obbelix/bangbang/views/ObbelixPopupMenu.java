package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * 右上角弹出的菜单，盖在页面上，背景半透明变暗。菜单从右上角展开，点击背景或菜单项后收起。
 */
public class ObbelixPopupMenu extends FrameLayout implements View.OnClickListener {

    /** True while the spring moves; show and dismiss are ignored then. */
    boolean animating;
    private final LinearLayout menuLayout;
    private final Spring spring;

    public ObbelixPopupMenu(Context context) {
        this(context, null);
    }

    public ObbelixPopupMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        setVisibility(View.GONE);
        setOnClickListener(this);
        menuLayout = new LinearLayout(context);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setBackgroundColor(0xFFFFFFFF);
        addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        spring = SpringSystem.create().createSpring();
        spring.addListener(new PopupMenuSpringListener(this));
        spring.addListener(new PopupMenuSpringStateListener(this));
    }

    /**
     * Adds a menu row; a tap runs the listener and closes the menu.
     */
    public void addItem(CharSequence text, final View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        item.setPadding(padding * 2, padding, padding * 2, padding);
        item.setText(text);
        item.setTextColor(0xFF333333);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        menuLayout.addView(item);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (animating || isShowing()) {
            return;
        }
        setVisibility(View.VISIBLE);
        spring.setEndValue(1);
    }

    public void dismiss() {
        if (animating || !isShowing()) {
            return;
        }
        spring.setEndValue(0);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * Scales the menu out of its top right corner.
     */
    void setAnimationProgress(float progress) {
        menuLayout.setPivotX(menuLayout.getWidth());
        menuLayout.setPivotY(0);
        menuLayout.setScaleX(progress);
        menuLayout.setScaleY(progress);
    }

    /**
     * Fades the dimmed background; once a closing spring reaches 0 the menu is hidden.
     */
    void setAlphaProgress(float progress) {
        setAlpha(Math.max(0, Math.min(1, progress)));
        if (progress <= 0 && spring.getEndValue() == 0) {
            setVisibility(View.GONE);
        }
    }
}
