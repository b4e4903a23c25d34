/*
 * Places the indicator view at the vertical middle of one paragraph row and starts
 * indicatorAnimation on it.
 */
package com.obbelix.bangbang.activity.composition;

import android.view.View;
import android.widget.RelativeLayout;
import com.obbelix.util.ToastUtil;

/**
 * 将指示线移到目标段落中间并播放动画
 * 
 */
class IndicatorPositionTask implements Runnable {

	final EssayDetailActivity activity;

	IndicatorPositionTask(EssayDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Targets the second paragraph when there are at least two, otherwise the first. The index
		// counts laid-out children of paragraphList, so nothing happens if that row is not
		// present.
		int targetIndex = activity.detailBean.getParagraphs().size() > 1 ? 1 : 0;
		if (activity.paragraphList.getChildCount() > targetIndex) {
			activity.indicatorTarget = activity.paragraphList.getChildAt(targetIndex);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.indicatorView
					.getLayoutParams();
			// topMargin is the row top plus half the row height minus 20dp. For example, top 100,
			// height 80 and 20dp = 40px give 100 + 40 - 40 = 100.
			params.topMargin = activity.indicatorTarget.getTop()
					+ activity.indicatorTarget.getHeight() / 2
					- ToastUtil.dip2px(activity.getApplicationContext(), 20);
			activity.indicatorView.setVisibility(View.VISIBLE);
			activity.indicatorView.startAnimation(activity.indicatorAnimation);
		}
	}

}
