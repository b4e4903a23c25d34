/*
 * Lays out exercise passes as fixed-height tiles showing an index and either up to three stars or
 * a lock icon. currentIndex marks the furthest unlocked pass. It is recomputed whenever passes are
 * set or notifyDataSetChanged is called, and every pass at or before it shows its stars while
 * later ones show as locked. The tile height is worked out from the screen width in the
 * constructor, and the style drawables must be given through applyStyle before the first row is
 * inflated.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.ExercisePass;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.List;

public class ExercisePassAdapter extends BaseAdapter
{

    private LayoutInflater layoutInflater;

    private List<ExercisePass> passes;

    /**
     * Height chosen so that four tiles with five 16dp gaps fill the screen width; it stays 0, and
     * the default layout params are kept, if the sum is not positive.
     */
    private int itemHeight = 0;

    private int textColor;

    private Drawable lockIcon;

    private Drawable lockBackground;

    /**
     * Only moves forward through the list while stars are being earned, and drops back only when
     * every pass has stars.
     */
    private int currentIndex = 0;

    private Drawable.ConstantState starSelector = null;

    private Drawable.ConstantState itemSelector = null;

    public ExercisePassAdapter(Context context)
    {
        this.layoutInflater = LayoutInflater.from(context);

        int screenWidth = DisplayUtils.getScreenWidth(context);
        int padding = ToastUtil.dip2px(context, 16f);
        // For example, a 1080 px wide screen with a 48 px padding value gives (1080 - 240) / 4 =
        // 210 px per tile.
        itemHeight = (screenWidth - padding * 5) / 4;
    }

    /**
     * Stars fill from the left. Any count other than 0 to 3 changes nothing, so a recycled row
     * keeps the stars it showed before.
     */
    private void setStars(PassViewHolder holder, int starNumber)
    {
        if (starNumber == 0)
        {
            holder.leftStarView.setSelected(false);
            holder.middleStarView.setSelected(false);
            holder.rightStarView.setSelected(false);
        }
        else if (starNumber == 1)
        {
            holder.leftStarView.setSelected(true);
            holder.middleStarView.setSelected(false);
            holder.rightStarView.setSelected(false);
        }
        else if (starNumber == 2)
        {
            holder.leftStarView.setSelected(true);
            holder.middleStarView.setSelected(true);
            holder.rightStarView.setSelected(false);
        }
        else if (starNumber == 3)
        {
            holder.leftStarView.setSelected(true);
            holder.middleStarView.setSelected(true);
            holder.rightStarView.setSelected(true);
        }
    }

    // 从当前位置起找到第一个没有星星的关卡
    private void updateCurrentIndex()
    {
        // Starts at the current index rather than zero, so passes before it stay unlocked even if
        // their star counts are 0.
        if (passes != null)
        {
            int size = passes.size();

            int i;
            // Null entries are skipped and never stop the search.
            for (i = currentIndex; i < size; i++)
            {
                ExercisePass exercisePass = passes.get(i);
                if (exercisePass != null)
                {
                    int score = exercisePass.getStarCount();
                    if (score == 0)
                    {
                        currentIndex = i;
                        break;
                    }
                }
            }

            // When no pass from currentIndex onward is zero-starred, the last pass becomes
            // current; for example star counts [3, 2, 1] give index 2. An empty list gives -1,
            // which locks every row.
            if (i >= size)
            { // 当所有的关卡都全部打完的时候
                currentIndex = size - 1;
            }

        }
    }

    public int getCurrentIndex()
    {
        return currentIndex;
    }

    public void applyStyle(HashMap<String, Object> map)
    {
        if (map.get("button_text_normal_1") != null)
            textColor = (Integer) map.get("button_text_normal_1");

        if (map.get("icon_lock") != null)
            lockIcon = (Drawable) map.get("icon_lock");

        if (map.get("list_item_bg_locked") != null)
            lockBackground = (Drawable) map.get("list_item_bg_locked");

        if (map.get("star_selector") != null)
            starSelector = (Drawable.ConstantState) map.get("star_selector");

        if (map.get("list_item_selector") != null)
            itemSelector = (Drawable.ConstantState) map.get("list_item_selector");

    }

    /**
     * The search resumes from the old currentIndex, not from zero, even though the list has been
     * replaced.
     */
    public void setPasses(List<ExercisePass> passes)
    {
        this.passes = passes;
        updateCurrentIndex();
    }

    public int getCount()
    {
        return passes.size();
    }

    public Object getItem(int item)
    {
        return passes.get(item);
    }

    public long getItemId(int item)
    {
        return item;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        PassViewHolder holder = null;
        if (null == convertView)
        {
            holder = new PassViewHolder();
            view = layoutInflater.inflate(R.layout.view_exercise_pass_item, null);
            holder.indexView = (TextView) view.findViewById(R.id.skin_index);
            holder.leftStarView = (ImageView) view.findViewById(R.id.skin_star_left);
            holder.middleStarView = (ImageView) view.findViewById(R.id.skin_star_middle);
            holder.rightStarView = (ImageView) view.findViewById(R.id.skin_star_right);
            holder.lockView = (ImageView) view.findViewById(R.id.skin_lock_view);
            holder.starLayout = view.findViewById(R.id.star_layout);

            holder.indexView.setTextColor(textColor);
            holder.lockView.setImageDrawable(lockIcon);
            holder.leftStarView.setImageDrawable(starSelector.newDrawable());
            holder.middleStarView.setImageDrawable(starSelector.newDrawable());
            holder.rightStarView.setImageDrawable(starSelector.newDrawable());

            view.setTag(holder);

            // Layout params are set only on new rows; recycled rows keep the ones they were given
            // here.
            if (itemHeight > 0)
            {
                AbsListView.LayoutParams layoutParams =
                        new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
                view.setLayoutParams(layoutParams);
            }
        }
        else
        {
            holder = (PassViewHolder) view.getTag();
        }

        ExercisePass exercisePass = passes.get(position);
        holder.indexView.setText(String.valueOf(exercisePass.getIndex()));
        // 已解锁的关卡显示星星，其余显示锁
        if (position <= currentIndex)
        {
            view.setBackgroundDrawable(itemSelector.newDrawable());
            holder.starLayout.setVisibility(View.VISIBLE);
            holder.lockView.setVisibility(View.GONE);
            setStars(holder, exercisePass.getStarCount());
        }
        else
        {
            view.setBackgroundDrawable(lockBackground);
            holder.starLayout.setVisibility(View.GONE);
            holder.lockView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Recomputing before the superclass notifies means newly earned stars unlock the next pass on
     * the same redraw.
     */
    @Override
    public void notifyDataSetChanged()
    {
        updateCurrentIndex();
        super.notifyDataSetChanged();
    }

    private class PassViewHolder
    {
        public TextView indexView;

        public ImageView leftStarView;

        public ImageView middleStarView;

        public ImageView rightStarView;

        public ImageView lockView;

        public View starLayout;
    }

}
