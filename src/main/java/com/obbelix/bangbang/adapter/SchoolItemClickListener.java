/*
 * Handles taps on a school row. It deselects the previously chosen view, records the tapped row's
 * position tag and view in the adapter, and marks the row selected. When a handler exists, it also
 * posts the row's School tag.
 */
package com.obbelix.bangbang.adapter;

import android.os.Message;
import android.view.View;

import com.cmread.xueba.R;

class SchoolItemClickListener implements View.OnClickListener {
	final SchoolAdapter adapter;

	SchoolItemClickListener(SchoolAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.selectedPosition != -1) {
			adapter.selectedView.setSelected(false);
		}
		adapter.selectedPosition = (Integer) v
				.getTag(R.layout.view_item_school);
		adapter.selectedView = v;
		v.setSelected(true);
		if (adapter.handler != null) {
			Message msg = new Message();
			msg.obj = v.getTag();
			adapter.handler.sendMessage(msg);
		}
	}
}
