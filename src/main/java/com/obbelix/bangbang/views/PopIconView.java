package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

/**
 * 带选中状态的图标（点赞、收藏）：选中时可弹一下。
 */
public class PopIconView extends ImageView {

    /**
     * image is shown when the layout gives no src.
     */
    protected PopIconView(Context context, AttributeSet attrs, int image) {
        super(context, attrs);
        if (getDrawable() == null) {
            setImageResource(image);
        }
    }

    /**
     * Selects the icon.
     *
     * @param animate true pops the icon once.
     */
    protected void select(boolean animate) {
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
     * Back to not selected, without animation.
     */
    public void reset() {
        clearAnimation();
        setSelected(false);
    }
}
