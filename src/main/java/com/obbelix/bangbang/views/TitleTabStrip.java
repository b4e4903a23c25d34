package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在标题栏中间的页签条。
 */
public class TitleTabStrip extends PagerSlidingTabStrip {

    public TitleTabStrip(Context context) {
        super(context);
    }

    public TitleTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
