package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Composition;
import com.obbelix.bangbang.model.CompositionList;
import com.obbelix.util.ToastUtil;

import java.util.List;

/**
 * Handles one page of compositions for ExcellentCompositionListActivity. Page 1 shows the loading
 * view at the start and an error view on failure. On success, page 1 either replaces the list or
 * shows an empty view. Later pages append items, advance pageNumber and mark the list all loaded
 * when fewer than 10 arrive. Unlike CompositionListResponseListener, nothing here counts requests
 * in flight.
 */
class ExcellentCompositionResponseListener implements com.android.volley.n.a<BBObject> {
    final ExcellentCompositionListActivity activity;

    ExcellentCompositionResponseListener(ExcellentCompositionListActivity
                                                 activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (this.activity.pageNumber == 1) {
            this.activity.loadingView.startLoading();
            this.activity.listView.setVisibility(View.GONE);
        }

    }

    @Override
    public void a(VolleyError volleyError) {
        if (this.activity.pageNumber == 1) {
            // A first-page error replaces the screen with the error view. A later-page error keeps
            // the items, resets the all-loaded flag and ends load-more, with pageNumber unchanged.
            this.activity.loadingView.showError(R.drawable.location_fail,
                    "\u7f51\u7edc\u597d\u50cf\u4e0d\u592a\u597d\u5440\uff0c\u70b9\u6211\u5237\u65b0");
        } else {
            this.activity.listView.setIsAllLoaded(false);
            this.activity.listView.loadMoreComplete();
        }

        ToastUtil.showToast(this.activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbobject) {
        // The loading view is stopped for every result, including null and failed ones.
        this.activity.loadingView.stopLoading(true);
        if (bbobject != null) {
            if (bbobject.isSuccess()) {
                CompositionList compositionList = (CompositionList) bbobject;
                List<Composition> composition = null;
                if (compositionList != null) {
                    composition = compositionList.getList();
                }

                if (this.activity.pageNumber == 1) {
                    this.activity.listView.setIsAllLoaded(false);
                    if (composition != null && composition.size() > 0) {
                        this.activity.compositions.clear();
                        this.activity.compositions.addAll(composition);
                        this.activity.listView.setVisibility(View.VISIBLE);
                        // The adapter receives the returned list, not the activity's compositions
                        // list.
                        this.activity.categoryAdapter.setCompositions(composition);
                        if (this.activity.listView.getAdapter() == null) {
                            this.activity.listView.setAdapter(this.activity.categoryAdapter);
                        } else {
                            this.activity.categoryAdapter.notifyDataSetChanged();
                        }

                        this.activity.listView.startAnimation(this.activity.slideInAnimation);
                        this.activity.listView.setSelection(0);
                        // pageNumber moves to 2 here without checking for other requests in
                        // flight.
                        this.activity.pageNumber = this.activity.pageNumber + 1;
                        this.activity.loadingView.stopLoading(true);
                    } else {
                        // An empty or missing first page clears both lists and shows the empty
                        // view, leaving pageNumber at 1.
                        this.activity.compositions.clear();
                        this.activity.categoryAdapter.getCompositions().clear();
                        this.activity.categoryAdapter.notifyDataSetChanged();
                        this.activity.listView.setVisibility(View.INVISIBLE);
                        this.activity.loadingView.showEmpty(R.drawable.feed_img_none,
                                "\u54ce\u5440\uff0c\u4f60\u8981\u7684\u5185\u5bb9\u6ca1\u627e\u5230");
                    }
                } else if (composition != null && composition.size() >= 0) {
                    // Later pages land here whenever the list is non-null. For example, 10 items
                    // append and advance pageNumber, while 4 items also call showAllLoaded since 4
                    // < 10. An empty list appends nothing but still advances pageNumber and, as 0
                    // < 10, marks the list all loaded.
                    this.activity.compositions.addAll(composition);
                    this.activity.listView.setIsAllLoaded(false);
                    this.activity.listView.loadMoreComplete();
                    this.activity.categoryAdapter.getCompositions().addAll(composition);
                    this.activity.categoryAdapter.notifyDataSetChanged();
                    this.activity.pageNumber = this.activity.pageNumber + 1;
                    if (composition.size() < 10) {
                        this.activity.listView.showAllLoaded();
                    }
                } else {
                    // Reached only when a later page's list is null.
                    this.activity.listView.showAllLoaded();
                }
            } else {
                ToastUtil.showToast(this.activity.getApplicationContext(), bbobject.getMsg());
                // A failed later page ends the load-more state; a failed first page only shows the
                // toast.
                if (this.activity.pageNumber != 1) {
                    this.activity.listView.loadMoreComplete();
                }
            }
        } else if (this.activity.pageNumber != 1) {
            this.activity.listView.loadMoreComplete();
        }

    }
}
