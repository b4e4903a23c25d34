/*
 * List adapter showing compositions, with a title, a word count and an HTML summary in each row.
 * applyColors reads text colours and a selector drawable state from a theme map. setCompositions
 * replaces the internal list, and getView inflates rows or reuses them through a view holder.
 * getView also records the highest position it has been asked to render, which callers read with
 * getMaxPosition and clear with resetMaxPosition. Theme values are applied only when a row is
 * first inflated, so applyColors must run before the list first draws for every row to get them.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.Composition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课文列表适配器
 *
 */
public class CompositionAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * 显示的最大位置
     */
    private int maxPosition = 0;
    /**
     * The adapter owns this list. setCompositions copies into it, while getCompositions returns it
     * directly, so callers that edit the returned list change what is shown after the next
     * refresh.
     */
    private List<Composition> compositions = new ArrayList<Composition>();

    /**
     * Kept as a constant state so each inflated row builds its own drawable with newDrawable
     * instead of sharing one instance across views.
     */
    private Drawable.ConstantState itemSelectorState;

    /**
     * 段落标题
     */
    private int textSegmentColor;
    /**
     * 句子
     */
    private int textSectionColor;
    /**
     * 字数统计颜色
     */
    private int textNoteColor;

    public CompositionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * 获取课文
     */
    public List<Composition> getCompositions() {
        return compositions;
    }

    /**
     * 应用主题配置
     */
    public void applyColors(HashMap<String, Object> items) {
        // Each key is optional: a missing or null value keeps the previous setting, and colours
        // stay 0, fully transparent, until set. Present values must be Integer or
        // Drawable.ConstantState, or the casts throw.
        if (items.get("te_text_note_1") != null) {
            textNoteColor = (Integer) items
                    .get("te_text_note_1");
        }
        if (items.get("te_text_section_1") != null) {
            textSectionColor = (Integer) items
                    .get("te_text_section_1");
        }
        if (items.get("te_text_segment_1") != null) {
            textSegmentColor = (Integer) items
                    .get("te_text_segment_1");
        }
        if (items.get("item_card_deep_selector") != null) {
            itemSelectorState = (Drawable.ConstantState) items
                    .get("item_card_deep_selector");
        }
    }

    /**
     * 设置课文
     */
    public void setCompositions(List<Composition> compositions) {
        // Clearing first makes this a replacement, not an append. A null argument throws from
        // addAll after the old contents are already gone.
        this.compositions.clear();
        // The adapter is not notified here, so callers call notifyDataSetChanged afterwards to
        // redraw.
        this.compositions.addAll(compositions);
    }

    /**
     * 获取当前显示的最大位置
     */
    public int getMaxPosition() {
        return maxPosition;
    }

    /**
     * 重置显示的位置
     */
    public void resetMaxPosition() {
        this.maxPosition = 0;
    }

    @Override
    public int getCount() {
        return compositions.size();
    }

    @Override
    public Object getItem(int position) {
        return compositions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so ids do not follow an item when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only grows: if rows 0 to 7 have been drawn and the user scrolls back to row 2,
        // maxPosition stays 7 until resetMaxPosition.
        maxPosition = Math.max(maxPosition, position);

        CompositionViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.view_composition_list_item, null);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            TextView count = (TextView) convertView.findViewById(R.id.count);
            TextView summary = (TextView) convertView
                    .findViewById(R.id.summary);
            View divider = convertView.findViewById(R.id.devider);
            // Colours and the selector are set only here at inflation, so recycled rows keep the
            // theme that was current when they were created.
            title.setTextColor(textSegmentColor);
            count.setTextColor(textNoteColor);
            summary.setTextColor(textSectionColor);
            if (itemSelectorState != null) {
                convertView
                        .findViewById(R.id.skin_content_layout)
                        .setBackgroundDrawable(itemSelectorState.newDrawable());
            }
            holder = new CompositionViewHolder();
            holder.title = title;
            holder.count = count;
            holder.summary = summary;
            holder.divider = divider;
            convertView.setTag(holder);
        } else {
            holder = (CompositionViewHolder) convertView.getTag();
        }

        // 隐藏第一个的divider
        if (position == 0) {
            // Set on every bind because a recycled view that was once row 0 would otherwise keep
            // its divider hidden.
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        Composition composition = compositions.get(position);
        holder.title.setText(composition.getTitle());
        // The count is followed by the character 字; a word count of 350 shows as "350字".
        holder.count.setText(composition.getWordCount() + "字");
        // The summary is parsed as HTML, so its markup is rendered rather than shown as text.
        holder.summary.setText(Html.fromHtml(composition.getSummary()));
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Caches the row's views so rebinding skips findViewById; stored as the row view's tag.
     */
    class CompositionViewHolder {
        TextView title;
        TextView count;
        TextView summary;
        View divider;
    }
}
