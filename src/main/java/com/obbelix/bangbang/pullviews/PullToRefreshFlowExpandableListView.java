/*
 * Adapts FlowExpandableListView to the pull-to-refresh base class. The overridden a(...) builds
 * the list view: from Gingerbread on it uses FlowListViewOverScroll, otherwise FlowListViewBase,
 * and it keeps the instance in flowListView. The scroll callbacks call the base handling first,
 * then pass the same arguments on to the kept list view. The inner classes send setEmptyView to
 * the outer view and expose the list's own setEmptyView as setEmptyViewInternal.
 */
package com.obbelix.bangbang.pullviews;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.obbelix.bangbang.views.FlowExpandableListView;

/**
 * 支持上拉下拉刷新的FlowExpandableListView。
 */
public class PullToRefreshFlowExpandableListView extends com.handmark.pulltorefresh.library.d {

	/**
	 * Stays null until createFlowListView runs, which is why the scroll callbacks check it before
	 * forwarding.
	 */
	private FlowExpandableListView flowListView;

	public PullToRefreshFlowExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshFlowExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshFlowExpandableListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshFlowExpandableListView(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
	}

	@Override
	protected View a(Context context, AttributeSet attrs) {
		// Delegates to createFlowListView so that subclasses can replace the list view by
		// overriding that method.
		return createFlowListView(context, attrs);
	}

	protected FlowExpandableListView createFlowListView(Context context, AttributeSet attrs) {
		FlowExpandableListView flv;
		// The over-scroll subclass overrides overScrollBy, which the platform offers from API 9
		// (Gingerbread); older devices get the base list.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			flv = new FlowListViewOverScroll(context, attrs);
		} else {
			flv = new FlowListViewBase(context, attrs);
		}
		// The list gets the id android.R.id.list, the standard id for a ListView.
		flv.setId(android.R.id.list);
		flowListView = flv;
		return flv;
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		// The base class handles the scroll event first; the list view then receives the same
		// arguments.
		if (flowListView != null) {
			flowListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (flowListView != null) {
			flowListView.onScrollStateChanged(view, scrollState);
		}
	}

	class FlowListViewBase extends FlowExpandableListView implements com.handmark.pulltorefresh.library.a.a {

		public FlowListViewBase(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			// A call made on the inner list is sent to the outer view instead, so callers can set
			// the empty view on either.
			PullToRefreshFlowExpandableListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Reaches the list's own setEmptyView, which the public override above would otherwise
			// redirect to the outer view.
			super.setEmptyView(emptyView);
		}
	}

	@TargetApi(9)
	final class FlowListViewOverScroll extends FlowListViewBase {

		public FlowListViewOverScroll(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

			final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
					maxOverScrollX, maxOverScrollY, isTouchEvent);
			// The platform's over-scroll result is computed first and returned unchanged; the same
			// deltas, scroll offsets and touch flag are then passed on with the outer view.
			com.handmark.pulltorefresh.library.c.a(PullToRefreshFlowExpandableListView.this, deltaX, scrollX, deltaY,
					scrollY, isTouchEvent);
			return returnValue;
		}
	}
}
