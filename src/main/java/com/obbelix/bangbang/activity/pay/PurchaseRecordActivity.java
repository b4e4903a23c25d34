package com.obbelix.bangbang.activity.pay;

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
import com.obbelix.bangbang.model.PurchaseRecordListBean;
import com.obbelix.bangbang.model.PurchaseRecordListItemBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.LoadMoreListView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 购买记录，按月分组，每页12条
 */
public class PurchaseRecordActivity extends TitleBarActivity implements
        BeatLoadingView.ReloadListener, LoadMoreListView.OnLoadMoreListener {

    /** 下一次请求的页码，从1开始 */
    int pageNum = 1;

    /** 没有记录或加载中时显示的区域 */
    View emptyView;

    BeatLoadingView loadingView;

    FlowExpandableListView listView;

    /** 已加载的购买记录 */
    List<PurchaseRecordListItemBean> records = new ArrayList<PurchaseRecordListItemBean>();

    PurchaseRecordAdapter adapter;

    private void initViews() {
        emptyView = findViewById(R.id.purchase_record_empty);
        loadingView = (BeatLoadingView) findViewById(R.id.purchase_record_loading);
        loadingView.setOnReloadListener(this);
        listView = (FlowExpandableListView) findViewById(R.id.purchase_record_list);
        listView.setOnGroupClickListener(new PurchaseGroupClickListener(this));
        listView.setOnLoadMoreListener(this);
        adapter = new PurchaseRecordAdapter(this);
    }

    /**
     * 请求第pageNum页
     */
    final void loadData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", String.valueOf(pageNum));
        params.put("pageSize", "12");
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl("1000135"),
                params, PurchaseRecordListBean.class, new PurchaseRecordCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public void onReload() {
        pageNum = 1;
        loadingView.startLoading();
        loadData();
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_record);
        initViews();
        emptyView.setVisibility(View.VISIBLE);
        loadingView.startLoading();
        loadData();
    }

    /**
     * 按购买月份分组的记录列表
     */
    @SuppressLint("InflateParams")
    static class PurchaseRecordAdapter extends BaseExpandableListAdapter {
        private final LayoutInflater inflater;
        private final SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月", Locale.getDefault());
        private final SimpleDateFormat timeFormat = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());
        private final DecimalFormat priceFormat = new DecimalFormat("#####0.00");
        private final List<String> months = new ArrayList<String>();
        private final List<List<PurchaseRecordListItemBean>> groups = new ArrayList<List<PurchaseRecordListItemBean>>();

        PurchaseRecordAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /** 相邻的同月记录归为一组 */
        void setData(List<PurchaseRecordListItemBean> records) {
            months.clear();
            groups.clear();
            for (PurchaseRecordListItemBean record : records) {
                String month = monthFormat.format(new Date(record.getCreateTime() * 1000L));
                if (months.isEmpty() || !month.equals(months.get(months.size() - 1))) {
                    months.add(month);
                    groups.add(new ArrayList<PurchaseRecordListItemBean>());
                }
                groups.get(groups.size() - 1).add(record);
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
                convertView = inflater.inflate(R.layout.item_purchase_record_group, null);
            }
            ((TextView) convertView.findViewById(R.id.purchase_record_month)).setText(months.get(groupPosition));
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_purchase_record, null);
            }
            PurchaseRecordListItemBean record = groups.get(groupPosition).get(childPosition);
            ((TextView) convertView.findViewById(R.id.purchase_record_name)).setText(record.getGoodsName());
            ((TextView) convertView.findViewById(R.id.purchase_record_time))
                    .setText(timeFormat.format(new Date(record.getCreateTime() * 1000L)));
            ((TextView) convertView.findViewById(R.id.purchase_record_price))
                    .setText("￥" + priceFormat.format(record.getGoodsPrice() / 100));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }
    }
}
