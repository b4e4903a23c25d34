/*
 * Applies a page of points records to ConvertDetailActivity's expandable list. Page 1 replaces
 * jifenList and switches between the list and an empty state, while later pages append and drive
 * the load-more footer. page advances only after a non-empty result, so an empty response leaves
 * the next request on the same page.
 */
package com.obbelix.bangbang.activity.setting;

import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.JifenData;
import com.obbelix.util.ToastUtil;

class JifenResponseListener implements com.android.volley.n.a<BBObject>{

    final ConvertDetailActivity activity;

    JifenResponseListener(ConvertDetailActivity act){
        activity = act;
    }

    private void handleJifenData(JifenData jifenData) {
        if (activity.page == 1) {
            // A refresh clears any earlier all-loaded state before the results are applied.
            activity.listView.setIsAllLoaded(false);
            if (jifenData != null && jifenData.list != null && jifenData.list.size() > 0) {
                activity.jifenList.clear();
                activity.jifenList.addAll(jifenData.list);

                activity.listView.setVisibility(View.VISIBLE);
                activity.loadingContainer.setVisibility(View.GONE);

                if (activity.loadingView != null) activity.loadingView.stopLoading(true);

                activity.adapter.setData(activity.jifenList);
                if (activity.listView.getAdapter() == null) {
                    //创建适配器
                    activity.listView.setAdapter(activity.adapter);

                    // Groups start collapsed, so each one is expanded once the adapter is
                    // attached.
                    for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                        activity.listView.expandGroup(i);
                    }
                } else {
                    activity.adapter.notifyDataSetChanged();
                }
                activity.listView.setSelection(0);
                activity.page++;
            } else {
                // An empty or missing first page clears old records and shows the empty state in
                // place of the list.
                activity.jifenList.clear();
                activity.loadingContainer.setVisibility(View.VISIBLE);
                activity.loadingView.showEmpty(R.drawable.feed_img_none, "暂无积分");
                activity.listView.setVisibility(View.GONE);
            }
        } else {

            if (jifenData != null && jifenData.list != null && jifenData.list.size() > 0) {
                activity.jifenList.addAll(jifenData.list);

                activity.listView.setIsAllLoaded(false);
                activity.listView.finishLoadMore();
                activity.adapter.setData(activity.jifenList);

                activity.page++;

                // Appended data can add groups, so all groups are expanded again after each page.
                for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
                    activity.listView.expandGroup(i);
                }

                // A page of fewer than 10 items is taken as the last; e.g. page 2 returning 7
                // items moves page to 3 and shows the all-loaded footer.
                if (jifenData.list.size() < 10) {
                    activity.listView.showAllLoaded();
                }

            } else {
                activity.listView.showAllLoaded();
            }
        }

    }

    @Override
    public void a(BBObject list) {
        if (list != null) {
            if (list.isSuccess()) {
                // The successful result is cast to JifenData, so the response object must be of
                // that type.
                handleJifenData((JifenData) list);
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), list.getMsg());
            }
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError error) {
        // An error puts the loading view into its error state, if that view exists, and toasts the
        // error message.
        if (activity.loadingView != null) activity.loadingView.showError();

        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }
}
