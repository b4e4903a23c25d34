package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cmread.xueba.R;

/**
 * 点赞图标：选中状态表示已点赞。
 */
public class LikeView extends ImageView {

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.view_like_selector);
        }
    }

    /**
     * Marks the comment as liked.
     *
     * @param animate true pops the icon once.
     */
    public void setLiked(boolean animate) {
        setSelected(true);
        if (animate) {
            ScaleAnimation pop = new ScaleAnimation(1.0F, 1.4F, 1.0F, 1.4F,
                    Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
            pop.setDuration(150);
            pop.setRepeatCount(1);
            pop.setRepeatMode(Animation.REVERSE);
            startAnimation(pop);
        }
    }

    /**
     * Back to not liked, without animation.
     */
    public void reset() {
        clearAnimation();
        setSelected(false);
    }
}
