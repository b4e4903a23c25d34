/*
 * Feeds a list of up to seven multiple-choice answer options, each row labelled with a letter from
 * A to G. Every row is built from one of two layouts chosen at construction: a plain TextView row,
 * or a CommHtmlView row that loads the answer content with a base URL. The public style fields are
 * copied onto a row only when that row is first inflated, so they must be set before the list
 * first draws. The row at selectedIndex is marked selected on every bind.
 */
package com.obbelix.bangbang.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.AnswerBean;
import com.obbelix.bangbang.views.CommHtmlView;
import com.obbelix.bangbang.views.OptionContainer;

import java.util.List;

public class AnswerChoiceAdapter extends BaseAdapter
{

    /**
     * Public style fields are read only when a new row is inflated, so a later change reaches rows
     * created after it but not recycled ones.
     */
    public Drawable.ConstantState headBackgroundDrawable;

    public Drawable.ConstantState headDrawable;

    /**
     * Only the TextView layout uses this colour, and it is applied on every bind rather than once
     * at inflation.
     */
    public int contentTextColor;

    public int pressedTextColor;

    public int defaultTextColor;

    public int lineColor;

    private Context context;

    private List<AnswerBean> answers;

    /**
     * 为 true 时用 CommHtmlView 显示选项内容，否则用 TextView
     */
    private boolean useWebView = true;

    /**
     * The label count also caps how many rows the adapter reports, so an answer list longer than
     * this is cut off.
     */
    private final String[] optionLabels =
    { "A", "B", "C", "D", "E", "F", "G" };

    /**
     * A value of -1, or any index outside the shown rows, leaves every row unselected.
     */
    private int selectedIndex = -1;

    /**
     * Passed unchanged to CommHtmlView.loadHtml as the base for the HTML content; the TextView
     * layout does not use it.
     */
    private String baseUrl = null;

    /**
     * Defaults to the HTML layout.
     */
    public AnswerChoiceAdapter(Context context, List<AnswerBean> answers, String url, int checkedIndex)
    {
        this(context, answers, url, checkedIndex, true);
    }

    public AnswerChoiceAdapter(Context context, List<AnswerBean> answers,
            String url, int checkedIndex, boolean useweb)
    {
        this.context = context;
        this.answers = answers;
        this.selectedIndex = checkedIndex;
        this.useWebView = useweb;// 检测用textVIew还是webview
        this.baseUrl = url;
    }

    /**
     * Only one of contentView and htmlContentView is filled in, depending on which layout inflated
     * the row.
     */
    private class OptionViewHolder
    {
        public TextView nameView;

        public TextView contentView;

        public View lineView;

        public CommHtmlView htmlContentView;
    }

    /**
     * 创建 不支持webview 的 选项.
     */
    private View buildTextOption(int position, View convertView, ViewGroup parent)
    {
        // The cast holds because both layouts inflate an OptionContainer as their root and
        // useWebView never changes after construction, so a recycled view always comes from the
        // same layout.
        OptionContainer optionView = (OptionContainer) convertView;
        OptionViewHolder holder = null;
        if (optionView == null)
        {
            holder = new OptionViewHolder();

            optionView =
                    (OptionContainer) View.inflate(context, R.layout.pass_option_item_using_textview,
                            null);

            holder.nameView = (TextView) optionView.findViewById(R.id.skin_option_name);
            holder.contentView = (TextView) optionView.findViewById(R.id.skin_option_content);
            holder.lineView = optionView.findViewById(R.id.skin_option_list_line);
            optionView.setTag(holder);

            // Colours and drawables are copied once per newly inflated row; a recycled row keeps
            // whatever it received when it was created.
            optionView.setPressedTextColor(pressedTextColor);
            optionView.setDefaultTextColor(defaultTextColor);
            optionView.setLineColor(lineColor);
            if (null != headDrawable)
            {
                // newDrawable gives each row its own drawable instance from the shared constant
                // state, so pressed or selected state on one row does not show on another.
                optionView.setHeadDrawable(headDrawable.newDrawable());
            }
            if (null != headBackgroundDrawable)
            {
                optionView.setBackgroundDrawable(headBackgroundDrawable.newDrawable());
            }
        }
        else
        {
            holder = (OptionViewHolder) optionView.getTag();
        }

        // Set on every bind, because a recycled view may still be marked selected from the
        // position it showed before.
        optionView.setSelected(position == this.selectedIndex);

        TextView contentView = holder.contentView;
        contentView.setTextColor(contentTextColor);

        AnswerBean answer = answers.get(position);
        // This index stays in range because getCount never reports more rows than there are
        // labels.
        holder.nameView.setText(optionLabels[position]);

        contentView.setText(answer.getContent());
        // The AnswerBean is stored on the content view so that code holding only the view can get
        // the answer back.
        contentView.setTag(answer);

        return optionView;
    }

    private View buildWebOption(int position, View convertView, ViewGroup parent)
    {
        OptionContainer optionView = (OptionContainer) convertView;

        OptionViewHolder holder = null;

        if (optionView == null)
        {
            holder = new OptionViewHolder();

            optionView =
                    (OptionContainer) View.inflate(context, R.layout.pass_option_item_using_webview,
                            null);
            holder.nameView = (TextView) optionView.findViewById(R.id.skin_option_name);
            holder.htmlContentView =
                    (CommHtmlView) optionView.findViewById(R.id.skin_option_content);
            holder.htmlContentView.setDisallowTouch(true);
            holder.lineView = optionView.findViewById(R.id.skin_option_list_line);

            optionView.setTag(holder);

            optionView.setPressedTextColor(pressedTextColor);
            optionView.setDefaultTextColor(defaultTextColor);
            optionView.setLineColor(lineColor);

            if (null != headDrawable)
            {
                optionView.setHeadDrawable(headDrawable.newDrawable());
            }
            if (null != headBackgroundDrawable)
            {
                optionView.setBackgroundDrawable(headBackgroundDrawable.newDrawable());
            }
        }
        else
        {
            holder = (OptionViewHolder) optionView.getTag();
        }

        optionView.setSelected(position == this.selectedIndex);

        CommHtmlView htmlContentView = holder.htmlContentView;

        AnswerBean answer = answers.get(position);
        holder.nameView.setText(optionLabels[position]);

        // The HTML is reloaded on every bind, so a recycled row shows the content for its new
        // position.
        htmlContentView.loadHtml(answer.getContent(), this.baseUrl);
        htmlContentView.setTag(answer);

        return optionView;
    }

    @Override
    public int getCount()
    {
        int len = this.answers.size();
        // For example, 9 answers give 7 rows, 4 answers give 4 rows, and an empty list gives 0.
        return len >= optionLabels.length ? optionLabels.length : len;
    }

    @Override
    public Object getItem(int position)
    {
        return this.answers.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The layout is picked by the flag fixed at construction, so both builders never share
        // recycled views.
        return useWebView ? buildWebOption(position, convertView, parent) : buildTextOption(position,
                convertView, parent);
    }

}
