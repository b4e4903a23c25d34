package com.obbelix.bangbang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 按月分组的记录列表：组头是“yyyy年M月”，记录不可点。createTime 是秒。
 */
@SuppressLint("InflateParams")
public abstract class MonthGroupAdapter<T> extends BaseExpandableListAdapter {
    protected final LayoutInflater inflater;
    private final int groupLayout;
    private final int monthId;
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());
    private final List<String> months = new ArrayList<String>();
    private List<List<T>> groups = new ArrayList<List<T>>();

    private final TimeGroups<T> byTime = new TimeGroups<T>() {
        @Override
        protected long timeOf(T record) {
            return createTime(record) * 1000L;
        }
    };

    /**
     * groupLayout holds the TextView monthId that shows a group's month.
     */
    protected MonthGroupAdapter(Context context, int groupLayout, int monthId) {
        inflater = LayoutInflater.from(context);
        this.groupLayout = groupLayout;
        this.monthId = monthId;
    }

    /**
     * The record's time in seconds.
     */
    protected abstract long createTime(T record);

    /**
     * The record's time as “M月d日 HH:mm”.
     */
    protected String formatTime(T record) {
        return timeFormat.format(new Date(byTime.timeOf(record)));
    }

    /** 相邻的同月记录归为一组 */
    public void setData(List<T> records) {
        months.clear();
        groups = byTime.split(records, Calendar.MONTH);
        for (List<T> group : groups) {
            months.add(monthFormat.format(new Date(byTime.timeOf(group.get(0)))));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return months.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(groupLayout, null);
        }
        ((TextView) convertView.findViewById(monthId)).setText(months.get(groupPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
