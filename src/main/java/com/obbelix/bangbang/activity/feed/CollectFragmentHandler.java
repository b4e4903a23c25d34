/*
 * Runs the collect fragment's messages and drops all of them once the fragment is detached, since
 * getActivity() would then return null. Message 2 stores and shows the new count, and message 5
 * starts HeartBeatService with the collect-all task.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obbelix.bangbang.service.HeartBeatService;

class CollectFragmentHandler extends Handler {
	final FeedCollectFragment fragment;

	CollectFragmentHandler(FeedCollectFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (fragment.isAdded()) {
			super.handleMessage(msg);
			Intent intent;
			switch (msg.what) {
				case 2:
					int count = (Integer) msg.obj;
					int type = msg.arg1;
					FeedCollectFragment.collectCount = count;
					fragment.refreshCount(count);
					// An arg1 of 1 comes only from collect-changed broadcasts and leaves the list
					// where it is.
					if (type != 1) {
						fragment.listView.smoothScrollToPosition(0);
					}
					break;
				case 5:
					// 上传收藏
					intent = new Intent(fragment.getActivity(), HeartBeatService.class);
					intent.putExtra("task_type", "task_type_collect_all");
					fragment.getActivity().startService(intent);
					break;
			}
		}
	}
}
