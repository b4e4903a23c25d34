package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 组头悬浮的ExpandableListView：当前第一个可见组的组头固定在列表顶部，下一组到来时被推上去。
 * Tapping the floating header expands or collapses its group. With an OnLoadMoreListener it also
 * loads the next page when scrolled to the bottom.
 * The list is its own OnScrollListener; a wrapper that sets another listener must pass the
 * scroll events on to onScroll and onScrollStateChanged.
 */
public class FlowExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

    /**
     * Implemented by the adapter to drive the floating header.
     */
    public interface FlowAdapterCallback {
        /**
         * 0: no header (nothing visible or the first row is a collapsed group), 1: header at the
         * top, 2: the first row is its group's last child, so the header is pushed up.
         */
        int getChildItemType(int groupPosition, int childPosition);

        /**
         * Fills the floating header for the group.
         */
        void bindGroupHeader(View header, int groupPosition, int groupState, int type);

        /** 1 once the group was expanded from the header, 0 otherwise. */
        int getGroupState(int groupPosition);

        void setGroupState(int groupPosition, int state);
    }

    private View headerView;
    private boolean headerEnabled;
    private boolean headerViewVisible = true;
    /** Whether the header is placed and drawn at the moment. */
    private boolean headerShowing;
    private int headerGroup = -1;
    private boolean headerTouched;
    private FlowAdapterCallback callback;

    private LoadMoreFooter footer;
    private LoadMoreListView.OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private boolean allLoaded;

    public FlowExpandableListView(Context context) {
        this(context, null);
    }

    public FlowExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        callback = adapter instanceof FlowAdapterCallback ? (FlowAdapterCallback) adapter : null;
    }

    /**
     * The view drawn as the floating group header.
     */
    public void setHeaderView(View view) {
        headerView = view;
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    public void setHeaderEnabled(boolean enabled) {
        headerEnabled = enabled;
        invalidate();
    }

    /**
     * Hides the floating header while false, e.g. for an empty list.
     */
    public void setHeaderViewVisible(boolean visible) {
        headerViewVisible = visible;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        configureHeaderView();
    }

    /**
     * FlowAdapterCallback.getChildItemType for an adapter of this list: no header without groups
     * or on a collapsed group's own row, pushed up on a group's last child, else at the top.
     */
    public int childItemType(ExpandableListAdapter adapter, int groupPosition, int childPosition) {
        if (groupPosition == -1 || adapter.getGroupCount() == 0) {
            return 0;
        }
        if (childPosition >= 0 && childPosition == adapter.getChildrenCount(groupPosition) - 1) {
            return 2;
        }
        if (childPosition == -1 && !isGroupExpanded(groupPosition)) {
            return 0;
        }
        return 1;
    }

    private void configureHeaderView() {
        headerShowing = false;
        if (headerView == null || callback == null || getChildCount() == 0) {
            return;
        }
        long packed = getExpandableListPosition(getFirstVisiblePosition());
        int group = ExpandableListView.getPackedPositionGroup(packed);
        int child = ExpandableListView.getPackedPositionChild(packed);
        int type = callback.getChildItemType(group, child);
        if (type == 0 || group < 0) {
            return;
        }
        int headerHeight = headerView.getMeasuredHeight();
        int top = 0;
        if (type == 2) {
            // The last child of the group scrolls under the header and pushes it up.
            int bottom = getChildAt(0).getBottom();
            if (bottom < headerHeight) {
                top = bottom - headerHeight;
            }
        }
        callback.bindGroupHeader(headerView, group, callback.getGroupState(group), type);
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerHeight);
        headerGroup = group;
        headerShowing = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerEnabled && headerViewVisible && headerShowing) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    /**
     * A touch that starts on the floating header belongs to the header: its tap toggles the
     * group, as a tap on the group row does.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            headerTouched = headerEnabled && headerViewVisible && headerShowing
                    && ev.getY() <= headerView.getBottom();
        }
        if (!headerTouched) {
            return super.dispatchTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            headerTouched = false;
            if (isGroupExpanded(headerGroup)) {
                collapseGroup(headerGroup);
                callback.setGroupState(headerGroup, 0);
            } else {
                expandGroup(headerGroup);
                callback.setGroupState(headerGroup, 1);
            }
            setSelectedGroup(headerGroup);
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            headerTouched = false;
        }
        return true;
    }

    public void setOnLoadMoreListener(LoadMoreListView.OnLoadMoreListener listener) {
        loadMoreListener = listener;
        // The footer is added before the adapter is set, and only to lists that load more.
        if (footer == null) {
            footer = new LoadMoreFooter(getContext());
            addFooterView(footer.view, null, false);
        }
    }

    public void setIsAllLoaded(boolean allLoaded) {
        this.allLoaded = allLoaded;
        if (!allLoaded && !loading && footer != null) {
            footer.hide();
        }
    }

    public void finishLoadMore() {
        loading = false;
        if (footer != null) {
            footer.hide();
        }
    }

    public void showAllLoaded() {
        loading = false;
        allLoaded = true;
        if (footer != null) {
            footer.showAllLoaded();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView();
        int rows = totalItemCount - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreListener != null && !loading && !allLoaded && rows > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            footer.showLoading();
            loadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
