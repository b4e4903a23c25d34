package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cmread.xueba.R;

/**
 * 收藏星标：选中状态表示已收藏。
 */
public class StarView extends PopIconView {

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.view_star_selector);
    }

    /**
     * Marks the star as collected.
     *
     * @param animate true pops the star once.
     */
    public void setStarred(boolean animate) {
        select(animate);
    }

    /**
     * Switches between collected (with animation) and not collected.
     */
    public void toggle() {
        if (isSelected()) {
            reset();
        } else {
            setStarred(true);
        }
    }
}
