package com.obbelix.bangbang.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.adapter.MonthGroupAdapter;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.JifenData;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.LoadMoreListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
    static class JifenAdapter extends MonthGroupAdapter<JifenData.JifenItem> {

        JifenAdapter(Context context) {
            super(context, R.layout.view_convert_detail_group, R.id.convert_detail_month);
        }

        @Override
        protected long createTime(JifenData.JifenItem item) {
            return item.getCreateTime();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_convert_detail_item, null);
            }
            JifenData.JifenItem item = getChild(groupPosition, childPosition);
            ((TextView) convertView.findViewById(R.id.convert_detail_title)).setText(item.getTitle());
            ((TextView) convertView.findViewById(R.id.convert_detail_time)).setText(formatTime(item));
            ((TextView) convertView.findViewById(R.id.convert_detail_score))
                    .setText(item.getScore() > 0 ? "+" + item.getScore() : String.valueOf(item.getScore()));
            return convertView;
        }
    }
}
