/*
 * Posts a message with what 0 to the adapter's handler when a share body is clicked, carrying the
 * clicked view's plain tag as obj.
 */
package com.obbelix.bangbang.adapter;

import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final ShareExpandableAdapter adapter;

	ItemClickListener(ShareExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.obj = v.getTag();
		msg.what = 0;
		adapter.handler.sendMessage(msg);
	}
}
