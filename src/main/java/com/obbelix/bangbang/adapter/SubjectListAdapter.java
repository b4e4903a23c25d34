/*
 * Adapter for choosing a subject. Each row shows a circular icon and a display name, both looked
 * up from the subject key through ContentUtils. The row whose key equals checkedSubject is drawn
 * in that subject's own colour. Every other row uses the two theme colours that applyTheme loads
 * from SkinManager. setCheckedSubject only stores the new key, so the highlight moves after the
 * caller refreshes the adapter.
 */
package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.ContentUtils;
import com.obbelix.bangbang.skin.PageCache.SkinAttr;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.views.CircleSubjectView;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class SubjectListAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Held by reference and may be null; getCount then reports 0, so getView is not asked for
     * rows.
     */
    private List<String> subjects;
    private String checkedSubject;
    /**
     * Both theme colours stay 0 until applyTheme finds the matching attribute names.
     */
    private int subjectTextColor;
    private int subjectIconBackground;

    public SubjectListAdapter(Context context, List<String> subs, String subject) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.subjects = subs;
        this.checkedSubject = subject;
    }

    public void setCheckedSubject(String subject) {
        // Does not notify the adapter; callers refresh the list to redraw the highlight.
        this.checkedSubject = subject;
    }

    /**
     * 应用主题配置
     */
    public void applyTheme(List<SkinAttr> items) {
        if (items == null) {
            return;
        }
        SkinManager skinManager = SkinManager.getInstance(context);
        // Only the two names below are read and others are ignored; if a name appears twice, the
        // later entry wins.
        for (SkinAttr item : items) {
            if ("subjectIconBackground".equals(item.name)) {
                subjectIconBackground = skinManager.getColor(item.value);
            } else if ("subjectTextColor".equals(item.name)) {
                subjectTextColor = skinManager.getColor(item.value);
            }
        }
        // Needed because getView applies these colours on every bind, so all visible rows are
        // redrawn with the new theme.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return subjects != null ? subjects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return subjects != null ? subjects.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_feed_share_subject_item, null);
            CircleSubjectView icon = (CircleSubjectView) convertView.findViewById(R.id.feed_share_subject_item_subjecticon);
            TextView name = (TextView) convertView.findViewById(R.id.feed_share_subject_item_subjectname);
            holder = new SubjectViewHolder();
            holder.icon = icon;
            holder.name = name;
            convertView.setTag(holder);
        } else {
            holder = (SubjectViewHolder) convertView.getTag();
        }

        String subject = subjects.get(position);
        // The icon resource is decoded into a new Bitmap on every bind; all three ContentUtils
        // lookups pass false.
        int icon = ContentUtils.getCollectIcon(subject, false);
        Bitmap iconDrawable = BitmapFactory.decodeResource(context.getResources(), icon);

        int subjectColor = ContentUtils.getSubjectColor(subject, false);
        String subName = ContentUtils.getSubjectName(subject, false);

        holder.name.setText(subName);
        int txtColor = 0;
        // Comparing from subject means a null checkedSubject matches no row and leaves every row
        // in theme colours.
        if (subject.equals(checkedSubject)) {
            // getSubjectColor yields a colour resource id, resolved here. The selected row uses
            // the resolved colour for both the icon background and the name.
            txtColor = context.getResources().getColor(subjectColor);
            holder.icon.setIcon(iconDrawable, txtColor, false);
        } else {
            // Unselected rows take the name colour and the icon background from applyTheme.
            txtColor = subjectTextColor;
            holder.icon.setIcon(iconDrawable, subjectIconBackground, false);
        }

        holder.name.setTextColor(txtColor);

        return convertView;
    }

    /**
     * Caches the icon and name views for reuse; stored as the row view's tag.
     */
    static class SubjectViewHolder {
        CircleSubjectView icon;
        TextView name;

    }

}
