package com.obbelix.bangbang.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.JifenData;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.LoadMoreListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 积分明细，按月分组，每页10条
 */
public class ConvertDetailActivity extends TitleBarActivity implements LoadMoreListView.OnLoadMoreListener {

    /** 下一次请求的页码，从1开始 */
    int page = 1;

    FlowExpandableListView listView;

    /** Holds the loading view; shown while the first page loads or when there is nothing. */
    View loadingContainer;

    BeatLoadingView loadingView;

    final List<JifenData.JifenItem> jifenList = new ArrayList<JifenData.JifenItem>();

    JifenAdapter adapter;

    /**
     * 请求第page页
     */
    final void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                JifenData.class, new JifenResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_detail);
        loadingContainer = findViewById(R.id.convert_detail_loading_layout);
        loadingView = (BeatLoadingView) findViewById(R.id.convert_detail_loading);
        loadingView.setOnReloadListener(new DetailLoadListener(this));
        listView = (FlowExpandableListView) findViewById(R.id.convert_detail_list);
        listView.setOnGroupClickListener(new NoCollapseGroupListener(this));
        listView.setOnLoadMoreListener(this);
        adapter = new JifenAdapter(this);
        loadingContainer.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadData();
    }

    /**
     * 按月份分组的积分明细
     */
    @SuppressLint("InflateParams")
    static class JifenAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater inflater;
        private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());
        private final List<String> months = new ArrayList<String>();
        private final List<List<JifenData.JifenItem>> groups = new ArrayList<List<JifenData.JifenItem>>();

        JifenAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /** 相邻的同月记录归为一组 */
        void setData(List<JifenData.JifenItem> items) {
            months.clear();
            groups.clear();
            for (JifenData.JifenItem item : items) {
                String month = monthFormat.format(new Date(item.getCreateTime() * 1000L));
                if (months.isEmpty() || !month.equals(months.get(months.size() - 1))) {
                    months.add(month);
                    groups.add(new ArrayList<JifenData.JifenItem>());
                }
                groups.get(groups.size() - 1).add(item);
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
        public Object getChild(int groupPosition, int childPosition) {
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
                convertView = inflater.inflate(R.layout.view_convert_detail_group, null);
            }
            ((TextView) convertView.findViewById(R.id.convert_detail_month)).setText(months.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_convert_detail_item, null);
            }
            JifenData.JifenItem item = groups.get(groupPosition).get(childPosition);
            ((TextView) convertView.findViewById(R.id.convert_detail_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.convert_detail_time))
                    .setText(timeFormat.format(new Date(item.getCreateTime() * 1000L)));
            ((TextView) convertView.findViewById(R.id.convert_detail_score))
                    .setText(item.getScore() > 0 ? "+" + item.getScore() : String.valueOf(item.getScore()));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
