/*
 * Opens the detail screen for a share sent as message 0. Even share types open
 * ShareSocialDetailActivity and odd types open ShareAutoDetailActivity, each with the share as the
 * "share_bean" extra, and the tap is logged. Other message codes are ignored.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.Share;

class ShareDetailHandler extends Handler {

	final ShareActivity activity;

	ShareDetailHandler(ShareActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be a Share, or the cast throws ClassCastException.
			Share share = (Share) msg.obj;
			// Even types are social shares, odd types are automatic shares
			if (share.getType() % 2 == 0) {
				Intent intent = new Intent(this.activity, ShareSocialDetailActivity.class);
				intent.putExtra("share_bean", share);
				this.activity.startActivity(intent);
			} else if (share.getType() % 2 == 1){
				Intent intent = new Intent(this.activity, ShareAutoDetailActivity.class);
				intent.putExtra("share_bean", share);
				this.activity.startActivity(intent);
			}
			EventLogger.logUserAction(this.activity.getApplicationContext(),
					"101104", null);
			break;
		default:
			break;
		}
	}
}
