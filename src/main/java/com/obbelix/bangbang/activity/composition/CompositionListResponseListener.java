package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Composition;
import com.obbelix.bangbang.model.CompositionList;
import com.obbelix.util.ToastUtil;

import java.util.List;

/**
 * Handles one page request of the composition list for CompositionListActivity. The no-argument
 * callback counts the request in pendingRequests, and the error and result callbacks each take it
 * off again. A successful page 1 replaces the list or shows the empty view. Later pages append
 * items and advance pageNumber, and a short or empty later page marks the list as all loaded.
 */
class CompositionListResponseListener implements com.android.volley.n.a<BBObject> {
    final CompositionListActivity activity;

    CompositionListResponseListener(CompositionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // Only the first page hides the list behind the loading view; later pages leave the list
        // visible.
        if (this.activity.pageNumber == 1) {
            this.activity.loadingView.startLoading();
            this.activity.listView.setVisibility(View.GONE);
        }

        CompositionListActivity owner = this.activity;
        // pendingRequests counts requests in flight; the page-1 success path reads it to decide
        // whether to advance pageNumber.
        owner.pendingRequests = owner.pendingRequests + 1;
    }

    @Override
    public void a(VolleyError volleyError) {
        CompositionListActivity owner = this.activity;
        owner.pendingRequests = owner.pendingRequests - 1;
        // pageNumber is left unchanged on error, and the all-loaded flag is reset while load-more
        // is ended.
        this.activity.listView.setIsAllLoaded(false);
        this.activity.listView.loadMoreComplete();
        // With no items shown yet, the empty view replaces the list; otherwise the existing items
        // stay visible and only the loading view stops.
        if (this.activity.compositionAdapter.getCompositions().size() == 0) {
            this.activity.listView.setVisibility(View.GONE);
            this.activity.loadingView.showEmpty(R.drawable.feed_img_none,
                    "\u6ca1\u627e\u5230\uff0c\u6362\u4e2a\u5173\u952e\u8bcd\u518d\u8bd5\u8bd5\u5427");
        } else {
            this.activity.listView.setVisibility(View.VISIBLE);
            this.activity.loadingView.stopLoading(true);
        }

        ToastUtil.showToast(this.activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bbobject) {
        List<Composition> compositions = null;
        if (bbobject != null) {
            if (bbobject.isSuccess()) {
                // The header is built once, on the first successful result, and kept for later
                // pages.
                if (this.activity.headerLayout == null) {
                    // Header spacer keeps the first item below the search bar
                    int spaceHeight = this.activity.searchBar.getMeasuredHeight() - 1;
                    this.activity.headerLayout = new LinearLayout(this.activity.getApplicationContext());
                    this.activity.headerLayout.setOrientation(LinearLayout.VERTICAL);
                    this.activity.headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    this.activity.headerSpace = new View(this.activity.getApplicationContext());
                    // Spacer height is the search bar's measured height minus 1; for example, a 97
                    // px bar gives a 96 px spacer.
                    this.activity.headerSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, spaceHeight));
                    this.activity.headerLayout.addView(this.activity.headerSpace);
                    // Added with isSelectable false, so the spacer cannot be clicked or selected
                    // as a list item.
                    this.activity.listView.addHeaderView(this.activity.headerLayout, null, false);
                }

                CompositionList compositionList = (CompositionList) bbobject;
                if (compositionList != null) {
                    compositions = compositionList.getList();
                }

                this.activity.searchBar.setVisibility(View.VISIBLE);
                if (this.activity.pageNumber == 1) {
                    this.activity.listView.setIsAllLoaded(false);
                    if (compositionList != null) {
                        // Only the first page's meta is saved to AppSettings.
                        AppSettings.setCompositionListMeta(compositionList.getMeta());
                    }

                    if (compositions != null && compositions.size() > 0) {
                        this.activity.listView.setVisibility(View.VISIBLE);
                        this.activity.compositions.clear();
                        this.activity.compositions.addAll(compositions);
                        this.activity.compositionAdapter.setCompositions(this.activity.compositions);
                        // The adapter is attached on the first non-empty page; after that, a
                        // notify refreshes it.
                        if (this.activity.listView.getAdapter() == null) {
                            this.activity.listView.setAdapter(this.activity.compositionAdapter);
                        } else {
                            this.activity.compositionAdapter.notifyDataSetChanged();
                        }

                        this.activity.listView.startAnimation(this.activity.slideInAnimation);
                        this.activity.listView.setSelection(0);
                        // pageNumber moves to 2 only when this is the sole request in flight. One
                        // request gives a count of 1 before the decrement at the end, but two
                        // overlapping page-1 requests give 2 and the page stays at 1.
                        if (this.activity.pendingRequests <= 1) {
                            CompositionListActivity owner = this.activity;
                            owner.pageNumber = owner.pageNumber + 1;
                        }

                        this.activity.loadingView.stopLoading(true);
                    } else {
                        // An empty or missing first page clears both the activity's and the
                        // adapter's lists and shows the empty view, with pageNumber left at 1.
                        this.activity.compositions.clear();
                        this.activity.compositionAdapter.getCompositions().clear();
                        this.activity.compositionAdapter.notifyDataSetChanged();
                        this.activity.listView.setVisibility(View.INVISIBLE);
                        this.activity.loadingView.showEmpty(R.drawable.feed_img_none,
                                "\u6ca1\u627e\u5230\uff0c\u6362\u4e2a\u5173\u952e\u8bcd\u518d\u8bd5\u8bd5\u5427");
                    }
                } else if (compositions != null && compositions.size() > 0) {
                    // A later page with items appends to both lists and advances pageNumber
                    // without checking pendingRequests. For example, a page of 7 items also marks
                    // the list as all loaded, since 7 < 10.
                    this.activity.listView.setIsAllLoaded(false);
                    this.activity.listView.loadMoreComplete();
                    this.activity.compositions.addAll(compositions);
                    this.activity.compositionAdapter.getCompositions().addAll(compositions);
                    this.activity.compositionAdapter.notifyDataSetChanged();
                    CompositionListActivity owner = this.activity;
                    owner.pageNumber = owner.pageNumber + 1;
                    if (compositions.size() < 10) {
                        this.activity.listView.showAllLoaded();
                    }
                } else {
                    // A later page that is null or empty marks the list as all loaded without
                    // changing pageNumber.
                    this.activity.listView.showAllLoaded();
                }
            } else {
                ToastUtil.showToast(this.activity.getApplicationContext(), bbobject.getMsg());
                // On a server failure, a later page ends its load-more state; the first page only
                // shows the toast.
                if (this.activity.pageNumber != 1) {
                    this.activity.listView.loadMoreComplete();
                }
            }
        } else if (this.activity.pageNumber != 1) {
            this.activity.listView.loadMoreComplete();
        }

        CompositionListActivity owner = this.activity;
        // Decremented on every result path, including null and failed results, to balance the
        // increment in the no-argument callback.
        owner.pendingRequests = owner.pendingRequests - 1;
    }
}
