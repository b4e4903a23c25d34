/*
 * Forwards a click on a share's HTML content to the adapter's handler as a message with what 0,
 * carrying the Share stored under the content view's id tag.
 */
package com.obbelix.bangbang.adapter;

import android.os.Message;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.views.CommHtmlView;

class HtmlContentClickListener implements CommHtmlView.HtmlClickListener {
	final ShareExpandableAdapter adapter;

	HtmlContentClickListener(ShareExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onHtmlClick(View v) {
		Message msg = new Message();
		msg.obj = v.getTag(R.id.share_item_question_content);
		msg.what = 0;
		adapter.handler.sendMessage(msg);
	}
}
