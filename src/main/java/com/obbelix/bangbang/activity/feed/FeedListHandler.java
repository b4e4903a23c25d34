/*
 * Handles the feed list activity's messages: what 1 shows a non-null ImageArg in its image view,
 * what 2 reloads it, and every message then reaches the default Handler handling.
 */
package com.obbelix.bangbang.activity.feed;

import android.os.Handler;
import android.os.Message;

import com.obbelix.bangbang.model.ImageArg;

class FeedListHandler extends Handler {
	final FeedListActivity activity;

	FeedListHandler(FeedListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				ImageArg imageArg = (ImageArg) msg.obj;
				if (imageArg != null) {
					activity.imageView.setImageURL(imageArg);
				}
				break;
			case 2:
				activity.reload();
				break;
		}
		super.handleMessage(msg);
	}
}
