/*
 * Binds push messages to rows that show a title, HTML-rendered content, and the creation month and
 * day, built on the animated-list base adapter through getItemView. applyTheme resolves named skin
 * attributes through SkinManager into colours and a row selector, then triggers a redraw. The
 * colours are applied only when a row is inflated, while the selector is applied on every bind.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.animlist.AnimListAdapter;
import com.obbelix.bangbang.animlist.AnimListConfig;
import com.obbelix.bangbang.push.Message;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.util.StringUtils;

import java.util.Calendar;
import java.util.List;

public class MessageListAdapter extends AnimListAdapter
{

    /**
     * Caches the row's views so a recycled row skips the findViewById lookups.
     */
    static class MessageViewHolder
    {
        View leftLayout;

        View rightLayout;

        TextView titleView;

        TextView contentView;

        TextView monthView;

        TextView dayView;

        View middleLine;

        View bottomLine;
    }

    private LayoutInflater layoutInflater;

    /**
     * Kept as a constant state so each row's right side gets its own drawable instance.
     */
    private Drawable.ConstantState itemSelector;

    private List<Message> messages;

    private int monthBackgroundColor;

    private int dayBackgroundColor;

    private int titleTextColor;

    private int contentTextColor;

    private int lineColor;

    public MessageListAdapter(Context context, AnimListConfig animListConfig, List<Message> messages)
    {
        super(context, animListConfig, messages);
        this.layoutInflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    /**
     * Colours are copied only while inflating, so a theme applied after rows exist reaches only
     * rows created later.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;
        MessageViewHolder holder = null;
        if (null == view)
        {
            view = layoutInflater.inflate(R.layout.view_message_item, null);

            TextView titleView = (TextView) view.findViewById(R.id.skin_message_item_title);

            TextView contentView = (TextView) view.findViewById(R.id.skin_message_item_content);

            TextView monthView = (TextView) view.findViewById(R.id.skin_message_item_date_month);
            TextView dayView = (TextView) view.findViewById(R.id.skin_message_item_date_day);

            View leftLayout = view.findViewById(R.id.skin_message_item_left_layout);
            View rightLayout = view.findViewById(R.id.skin_message_item_right_layout);

            View middleLine = view.findViewById(R.id.skin_message_item_middle_line);
            View bottomLine = view.findViewById(R.id.skin_message_item_buttom_line);

            holder = new MessageViewHolder();

            holder.titleView = titleView;
            holder.contentView = contentView;
            holder.monthView = monthView;
            holder.dayView = dayView;

            holder.leftLayout = leftLayout;
            holder.rightLayout = rightLayout;
            holder.middleLine = middleLine;
            holder.bottomLine = bottomLine;

            holder.monthView.setTextColor(titleTextColor);
            holder.dayView.setTextColor(titleTextColor);
            holder.titleView.setTextColor(titleTextColor);
            holder.contentView.setTextColor(contentTextColor);

            holder.monthView.setBackgroundColor(monthBackgroundColor);
            holder.dayView.setBackgroundColor(dayBackgroundColor);

            holder.middleLine.setBackgroundColor(lineColor);
            holder.bottomLine.setBackgroundColor(lineColor);

            view.setTag(holder);
        }
        else
        {
            holder = (MessageViewHolder) view.getTag();
        }

        // Unlike the colours, the selector is set on every bind, so a new theme's selector also
        // reaches recycled rows.
        if (itemSelector != null)
        {
            holder.rightLayout.setBackgroundDrawable(itemSelector.newDrawable());
        }

        Message message = messages.get(position);
        String title = message.getTitle();
        // An empty or missing title is replaced by a fixed default title.
        if (StringUtils.isEmpty(title))
        {
            title = "系统通知";
        }
        holder.titleView.setText(title);
        holder.contentView.setText(Html.fromHtml(message.getContent()));

        // 创建时间以秒为单位
        Calendar calendar = Calendar.getInstance();
        // The 1000L makes the multiplication happen in long arithmetic, so timestamps of roughly
        // 2.1 million seconds and above do not overflow int.
        calendar.setTimeInMillis(message.getCreateTime() * 1000L);

        // Calendar months count from zero, so January (0) is shown as 1.
        holder.monthView.setText(String.valueOf(calendar.get(Calendar.MONTH) + 1) + "月");
        holder.dayView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        return view;
    }

    /**
     * A null list changes nothing. Unknown attribute names are ignored, and a selector name whose
     * drawable cannot be resolved keeps the previous selector.
     */
    public void applyTheme(List<SkinAttr> skinAttrs)
    {
        if (skinAttrs == null)
        {
            return;
        }

        // context is inherited from the base adapter, not set in this class.
        SkinManager skinManager = SkinManager.getInstance(context);
        Drawable drawable;
        for (SkinAttr skinAttr : skinAttrs)
        {
            if ("listSelector".equals(skinAttr.name))
            {
                drawable = skinManager.getDrawable(skinAttr.value);
                if (drawable != null)
                {
                    itemSelector = drawable.getConstantState();
                }
            }
            else if ("titleTextColor".equals(skinAttr.name))
            {
                titleTextColor = skinManager.getColor(skinAttr.value);
            }
            else if ("contentTextColor".equals(skinAttr.name))
            {
                contentTextColor = skinManager.getColor(skinAttr.value);
            }
            else if ("monthBg".equals(skinAttr.name))
            {
                monthBackgroundColor = skinManager.getColor(skinAttr.value);
            }
            else if ("dayBg".equals(skinAttr.name))
            {
                dayBackgroundColor = skinManager.getColor(skinAttr.value);
            }
            else if ("lineBg".equals(skinAttr.name))
            {
                lineColor = skinManager.getColor(skinAttr.value);
            }
        }
        // Redraws so that the new selector shows at once; the new colours show only on rows
        // inflated from now on.
        this.notifyDataSetChanged();
    }

}
