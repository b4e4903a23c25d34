/*
 * Fills PurchaseRecordActivity's paged purchase list from each response, using activity.pageNum to
 * tell a first load from a load-more. The first page replaces the records and shows either the
 * list or the empty view. Later pages append, expand the groups, and end paging when a short or
 * empty page arrives.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.PurchaseRecordListBean;
import com.obbelix.bangbang.model.PurchaseRecordListItemBean;
import com.obbelix.util.ToastUtil;

import java.util.List;

class PurchaseRecordCallback implements n.a<BBObject> {
    final PurchaseRecordActivity activity;

    PurchaseRecordCallback(PurchaseRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(VolleyError error) {
        // Only a failed first page swaps in the empty state; a failed later page keeps the rows
        // already shown and just shows the toast.
        if (activity.pageNum == 1) {
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.loadingView.stopLoading(true);
            activity.loadingView.showEmpty(R.drawable.skin_shop_cart, "还没有购买记录\n快去购买课时吧");
        }
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a() {
    }

    @Override
    public void a(BBObject result) {
        if (result != null) {
            if (result.isSuccess()) {
                List<PurchaseRecordListItemBean> purchaseRecordListItemBeans;
                PurchaseRecordListBean marketNewsBean = (PurchaseRecordListBean) result;
                if (marketNewsBean != null) {
                    purchaseRecordListItemBeans = marketNewsBean.getRecords();
                } else {
                    purchaseRecordListItemBeans = null;
                }
                if (activity.pageNum == 1) {
                    // A fresh first page clears any all-loaded mark left from an earlier paging
                    // run.
                    activity.listView.setIsAllLoaded(false);
                    if (purchaseRecordListItemBeans == null || purchaseRecordListItemBeans.size() <= 0) {
                        // An empty first page still clears old records, so a refresh that returns
                        // nothing leaves no old rows behind.
                        activity.records.clear();
                        activity.emptyView.setVisibility(View.VISIBLE);
                        activity.loadingView.stopLoading(true);
                        activity.loadingView.showEmpty(R.drawable.skin_shop_cart, "还没有购买记录\n快去购买课时吧");
                        activity.listView.setVisibility(View.GONE);
                        return;
                    }
                    activity.records.clear();
                    activity.records.addAll(purchaseRecordListItemBeans);
                    activity.listView.setVisibility(View.VISIBLE);
                    activity.emptyView.setVisibility(View.GONE);
                    activity.loadingView.stopLoading(true);
                    activity.adapter.setData(activity.records);
                    // The adapter is attached and its groups expanded only the first time; later
                    // first-page loads just notify the attached adapter.
                    if (activity.listView.getAdapter() == null) {
                        activity.listView.setAdapter(activity.adapter);
                        for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                            activity.listView.expandGroup(i);
                        }
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    activity.listView.setSelection(0);
                    // pageNum advances only after a non-empty page, so an empty or failed page
                    // leaves it unchanged.
                    activity.pageNum = activity.pageNum + 1;
                    return;
                } else if (purchaseRecordListItemBeans == null || purchaseRecordListItemBeans.size() <= 0) {
                    // An empty later page marks the end without changing pageNum or the records.
                    activity.listView.showAllLoaded();
                    return;
                } else {
                    activity.records.addAll(purchaseRecordListItemBeans);
                    activity.listView.setIsAllLoaded(false);
                    activity.listView.finishLoadMore();
                    activity.adapter.setData(activity.records);
                    // Groups are expanded again after setData because the appended records may add
                    // new groups.
                    for (int i2 = 0; i2 < activity.adapter.getGroupCount(); i2++) {
                        activity.listView.expandGroup(i2);
                    }
                    activity.pageNum = activity.pageNum + 1;
                    // 12 is treated as the full page size. A page of 7 records still advances
                    // pageNum, for example from 2 to 3, and then marks the list as all loaded.
                    if (purchaseRecordListItemBeans.size() < 12) {
                        activity.listView.showAllLoaded();
                        return;
                    }
                    return;
                }
            }
            // A non-success response only shows its message; a null result does nothing.
            ToastUtil.showToast(activity.getApplicationContext(), result.getMsg());
        }
    }
}
