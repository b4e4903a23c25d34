/*
 * Runs share-screen messages on the given looper: what 10000 opens the share reward screen and
 * 10002 toasts a string.
 */
package com.obbelix.bangbang.share;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obbelix.util.ToastUtil;

class ThirdPartyShareHandler extends Handler {

	final ThirdPartyShareActivity activity;
	ThirdPartyShareHandler(
			ThirdPartyShareActivity activity, Looper looper) {
		super(looper);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10000:
			//跳转分享奖励页面
			Intent applyIntent=new Intent(activity,ShareRewardActivity.class);
			// An arg1 of 2 sends channel "0" and any other value sends "1", the codes
			// ShareApplyListener maps to entries 1 and 3.
			applyIntent.putExtra("share_channel", (2==msg.arg1)?"0":"1");
			activity.startActivityForResult(applyIntent,10000);
			break;
		case 10002:
			// For 10002, msg.obj must be a String or the cast throws.
			String str=(String) msg.obj;
			ToastUtil.showToast(activity.getApplicationContext(), str);
		}
		super.handleMessage(msg);
	}

}
