/*
 * Lists sections, showing each section name split at its first space into an index part and a
 * title part, together with its star count. Colours, drawables and the row background selector
 * come from a key-to-value style map passed to applyStyle. They are copied onto a row only when
 * the row is inflated, so applyStyle has to run before rows are created for the style to take
 * effect.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.Section;

import java.util.HashMap;
import java.util.List;

public class ChapterListAdapter extends BaseAdapter
{

    private List<Section> sections; // 目录

    private LayoutInflater layoutInflater;

    private int titleTextColor;

    private int segmentTextColor;

    private int dividerColor;

    /**
     * A constant state rather than a drawable, so that every row can get its own background
     * instance through newDrawable.
     */
    private Drawable.ConstantState itemSelector = null;

    private Drawable starDrawable;

    private Drawable xDrawable;

    public ChapterListAdapter(Context context, List<Section> sections)
    {
        this.sections = sections;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Each key that is missing or maps to null leaves the current value unchanged. Colour keys
     * must hold Integer values, the icon keys Drawable values, and the selector key a
     * Drawable.ConstantState, or the cast fails.
     */
    public void applyStyle(HashMap<String, Object> map)
    {
        if (map.get("te_text_segment_1") != null)
            segmentTextColor = (Integer) map.get("te_text_segment_1");

        if (map.get("list_item_divider") != null)
            dividerColor = (Integer) map.get("list_item_divider");

        if (map.get("te_text_title_1") != null)
            titleTextColor = (Integer) map.get("te_text_title_1");

        if (map.get("icon_star") != null)
            starDrawable = (Drawable) map.get("icon_star");

        if (map.get("icon_x") != null)
            xDrawable = (Drawable) map.get("icon_x");

        if (map.get("list_item_selector") != null)
            itemSelector = (Drawable.ConstantState) map.get("list_item_selector");

    }

    /**
     * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
     * redraw.
     */
    public void setSections(List<Section> sections)
    {
        this.sections = sections;
    }

    @Override
    public int getCount()
    {
        return sections.size();
    }

    @Override
    public Object getItem(int position)
    {
        return sections.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        ChapterViewHolder holder = null;
        if (null == convertView)
        {
            view = layoutInflater.inflate(R.layout.view_exercise_chapter_list_item, null);
            TextView indexView = (TextView) view.findViewById(R.id.skin_chapter_index);
            TextView nameView = (TextView) view.findViewById(R.id.skin_chapter_name);
            TextView countView = (TextView) view.findViewById(R.id.skin_star_count);

            // Styling happens only here at inflation, so recycled rows keep the style they were
            // created with.
            if (itemSelector != null)
            {
                view.setBackgroundDrawable(itemSelector.newDrawable());
            }
            view.findViewById(R.id.skin_divider).setBackgroundColor(dividerColor);
            view.findViewById(R.id.skin_icon_star).setBackgroundDrawable(starDrawable);
            view.findViewById(R.id.skin_icon_X).setBackgroundDrawable(xDrawable);

            indexView.setTextColor(segmentTextColor);
            nameView.setTextColor(titleTextColor);
            countView.setTextColor(titleTextColor);

            holder = new ChapterViewHolder();
            holder.indexView = indexView;
            holder.nameView = nameView;
            holder.countView = countView;
            view.setTag(holder);
        }
        else
        {
            holder = (ChapterViewHolder) view.getTag();
        }

        // Stores the row position under the name view's id as a key, so code holding the row view
        // can find which section it shows.
        view.setTag(R.id.skin_chapter_name, position);
        Section section = sections.get(position);
        String secName = section.getName();
        // split(" ") breaks on each single space, so "1 Intro" gives two parts and a name with no
        // space gives one.
        String[] items = secName.split(" ");

        // 名称按空格分成序号和标题两部分显示
        if (items.length > 1)
        {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.indexView.setText(items[0]);
            if (items.length > 2)
                holder.nameView.setText(secName.substring(items[0].length()));
            else
                holder.nameView.setText(items[1]);

        }
        else
        {
            // A name with no space goes entirely into the index view, and the title view is
            // hidden.
            holder.indexView.setText(secName);
            holder.nameView.setVisibility(View.GONE);
        }

        holder.countView.setText(String.valueOf(section.getStarCount()));

        return view;
    }

    static class ChapterViewHolder
    {
        TextView indexView;

        TextView nameView;

        TextView countView;
    }
}
