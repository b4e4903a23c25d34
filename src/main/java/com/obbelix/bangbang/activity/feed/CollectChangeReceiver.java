/*
 * Reacts to the feed-collect-changed and fav-upload-success broadcasts. It may first refresh the
 * fragment's empty view and adapter in place. It then sets the shared static collectCount from the
 * saved subject and posts message 2 with that count to the fragment's handler. Only the
 * collect-changed action sets arg1 to 1, which CollectFragmentHandler reads as keeping the scroll
 * position.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.UserSession;

class CollectChangeReceiver extends BroadcastReceiver {
	final FeedCollectFragment fragment;

	CollectChangeReceiver(FeedCollectFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.obbelix.bangbang.broadcast.feed_collect_changed")
				|| intent.getAction().equals("com.obbelix.bangbang.broadcast.fav_upload_success")) {
			// Defaults to true, so the in-place refresh below runs only when the sender explicitly
			// passes false.
			boolean reloadFromDB = intent.getBooleanExtra("Reload_from_Db", true);
			if (!reloadFromDB && fragment.adapter != null) {
				// Reads collectCount before this broadcast updates it further down.
				if (fragment.adapter.isEmpty() && FeedCollectFragment.collectCount == 0) {
					fragment.emptyView.showEmpty(R.drawable.collection_none, "\u6536\u85cf\u77e5\u8bc6\u80dc\u4e8e\u79ef\u7d2f\u91d1\u94f6");
				} else {
					fragment.emptyView.stopLoading(true);
				}
				fragment.adapter.notifyDataSetChanged();
			}
			FeedCollectFragment.collectCount = AppSettings.getCollectionChosenSubject(UserSession.getUserId());
			if (intent.getBooleanExtra("all_collects", false)) {
				// 切换到全部时
				FeedCollectFragment.collectCount = 0;
			}
			Message message = fragment.handler.obtainMessage(2);
			message.obj = FeedCollectFragment.collectCount;
			if (!intent.getAction().equals("com.obbelix.bangbang.broadcast.fav_upload_success")) {
				message.arg1 = 1;
			}
			fragment.handler.sendMessage(message);
		}
	}
}
