package com.obbelix.bangbang.activity.pay;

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
import com.obbelix.bangbang.model.PurchaseRecordListBean;
import com.obbelix.bangbang.model.PurchaseRecordListItemBean;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.bangbang.views.FlowExpandableListView;
import com.obbelix.bangbang.views.LoadMoreListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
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
    static class PurchaseRecordAdapter extends MonthGroupAdapter<PurchaseRecordListItemBean> {
        private final DecimalFormat priceFormat = new DecimalFormat("#####0.00");

        PurchaseRecordAdapter(Context context) {
            super(context, R.layout.item_purchase_record_group, R.id.purchase_record_month);
        }

        @Override
        protected long createTime(PurchaseRecordListItemBean record) {
            return record.getCreateTime();
        }

        @SuppressLint("InflateParams")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_purchase_record, null);
            }
            PurchaseRecordListItemBean record = getChild(groupPosition, childPosition);
            ((TextView) convertView.findViewById(R.id.purchase_record_name)).setText(record.getGoodsName());
            ((TextView) convertView.findViewById(R.id.purchase_record_time)).setText(formatTime(record));
            ((TextView) convertView.findViewById(R.id.purchase_record_price))
                    .setText("￥" + priceFormat.format(record.getGoodsPrice() / 100));
            return convertView;
        }
    }
}
