package com.obbelix.bangbang.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时自动加载下一页的列表。
 * While a page loads the footer shows a spinner; loadMoreComplete ends it and showAllLoaded stops
 * further loads until setIsAllLoaded(false).
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * 滑到底部时回调
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final LoadMoreFooter footer;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollListener scrollListener;
    private boolean loading;
    private boolean allLoaded;
    /**
     * Set when a load begins; new rows or the user's next scroll clear it. A failed load brings no
     * rows, so the next layout at the end does not try it again by itself.
     */
    private boolean waitForUser;

    public LoadMoreListView(Context context) {
        this(context, null);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new LoadMoreFooter(context);
        addFooterView(footer.view, null, false);
        super.setOnScrollListener(this);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * The list listens to its own scrolling, so another listener is called from there.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setIsAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        if (!allLoaded && !loading) {
            footer.hide();
        }
    }

    public void loadMoreComplete() {
        loading = false;
        footer.hide();
    }

    public void showAllLoaded() {
        loading = false;
        allLoaded = true;
        footer.showAllLoaded();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Only rows beyond the headers and the footer count as loaded content.
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreListener != null && !loading && !allLoaded && !waitForUser && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            waitForUser = true;
            footer.showLoading();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        waitForUser = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            waitForUser = false;
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }
}
