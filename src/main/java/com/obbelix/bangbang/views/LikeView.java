package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;

import com.cmread.xueba.R;

/**
 * 点赞图标：选中状态表示已点赞。
 */
public class LikeView extends PopIconView {

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs, R.drawable.view_like_selector);
    }

    /**
     * Marks the comment as liked.
     *
     * @param animate true pops the icon once.
     */
    public void setLiked(boolean animate) {
        select(animate);
    }
}
