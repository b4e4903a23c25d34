package com.obbelix.bangbang.animlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表项第一次出现时带入场动画的Adapter。子类在 getItemView 里创建和绑定列表项。
 */
public abstract class AnimListAdapter extends BaseAdapter {

    protected Context context;
    private final AnimListConfig config;
    private final List<?> items;
    /** Rows up to this position have already been animated. */
    private int lastAnimatedPosition = -1;
    private long lastStartTime;

    public AnimListAdapter(Context context, AnimListConfig config, List<?> items) {
        this.context = context;
        this.config = config;
        this.items = items;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = getItemView(position, convertView, parent);
        if (position > lastAnimatedPosition) {
            lastAnimatedPosition = position;
            // Rows appearing together are staggered by itemDelay; a row appearing later alone
            // starts at once.
            long now = AnimationUtils.currentAnimationTimeMillis();
            long offset = Math.max(0, lastStartTime + config.itemDelay - now);
            lastStartTime = now + offset;
            AnimationSet set = new AnimationSet(true);
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, config.fromXDelta,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0));
            set.addAnimation(new AlphaAnimation(0, 1));
            set.setDuration(config.duration);
            set.setStartOffset(offset);
            set.setFillBefore(true);
            view.startAnimation(set);
        }
        return view;
    }
}
