package com.obbelix.bangbang.activity.feed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the single view revealed behind the sliding content. Its children can be switched off
 * while the content covers them, so a touch meant for the content does not reach them.
 */
public class SlidingBackLayout extends ViewGroup {
	private View content;

	public SlidingBackLayout(Context context) {
		this(context, null);
	}

	public SlidingBackLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (content != null) {
			content.layout(0, 0, right - left, content.getMeasuredHeight());
		}
	}

	/**
	 * The child is as wide as this layout and as tall as it wants, up to this layout's height.
	 */
	@Override
	protected void onMeasure(int wSpec, int hSpec) {
		int measuredWidth = getDefaultSize(0, wSpec);
		int measuredHeight = getDefaultSize(0, hSpec);
		setMeasuredDimension(measuredWidth, measuredHeight);
		if (content != null) {
			int childWSpec = ViewGroup.getChildMeasureSpec(wSpec, 0, measuredWidth);
			int childHSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.AT_MOST);
			content.measure(childWSpec, childHSpec);
		}
	}

	public void setContent(View v) {
		if (content != null) {
			removeView(content);
		}
		content = v;
		addView(content);
	}

	/**
	 * Enables or disables every view under the content, the content included.
	 */
	public void setChildrenEnabled(boolean enabled) {
		if (content != null) {
			setEnabled(content, enabled);
		}
	}

	private static void setEnabled(View view, boolean enabled) {
		view.setEnabled(enabled);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setEnabled(group.getChildAt(i), enabled);
			}
		}
	}
}
