package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.cmread.xueba.R;

/**
 * 收藏星标：选中状态表示已收藏。
 */
public class StarView extends ImageView {

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(R.drawable.view_star_selector);
        }
    }

    /**
     * Marks the star as collected.
     *
     * @param animate true pops the star once.
     */
    public void setStarred(boolean animate) {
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
     * Back to not collected, without animation.
     */
    public void reset() {
        clearAnimation();
        setSelected(false);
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
