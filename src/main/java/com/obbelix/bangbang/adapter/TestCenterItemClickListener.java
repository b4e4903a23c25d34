/*
 * Opens TestCenterDetailListActivity for a tapped test-centre item and passes the item's position
 * in the flattened list of all months as the position_item extra. The month index and in-month
 * index come from view tags. The offset is the sum of the collect-list sizes of every earlier
 * month in the adapter's monthGroups.
 */
package com.obbelix.bangbang.adapter;

import android.content.Intent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.feed.TestCenterDetailListActivity;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.util.ToastUtil;

class TestCenterItemClickListener implements View.OnClickListener
{
	final TestCenterAdapter adapter;

	TestCenterItemClickListener(TestCenterAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		if (!ToastUtil.isFastDoubleClick()) {
			int i = (Integer) view.getTag(R.id.skin_month);
			int j = (Integer) view.getTag(R.id.skin_arrow);
			Intent intent = new Intent(this.adapter.activity, TestCenterDetailListActivity.class);
			// offset of the clicked item: sizes of all preceding months
			int k = 0;
			// Example: if months 0 and 1 hold 3 and 5 items and item 1 of month 2 is tapped, k
			// becomes 8 and the extra is 9.
			for (int m = 0; m < i; m++) {
				k += this.adapter.monthGroups.get(m).getCollectList().size();
			}
			EventLogger.logUserAction(this.adapter.activity.getApplicationContext(), "101285", null);
			intent.putExtra("position_item", k + j);
			this.adapter.activity.startActivity(intent);
		}
	}
}
