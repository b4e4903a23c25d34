/*
 * Listens for the third-party share switch broadcast and copies the share text and online flag
 * onto the Sina Weibo and WeChat timeline rows (entries 1 and 3), then redraws the list.
 */
package com.obbelix.bangbang.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.model.ShareSwitch;
import com.obbelix.bangbang.share.model.ShareItem;

class ShareSwitchReceiver extends BroadcastReceiver {

	final ThirdPartyShareActivity activity;
	ShareSwitchReceiver(
			ThirdPartyShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.obbelix.bangbang.broadcast.thirdparty_share_switch")) {
			// The extra key must match the sender's spelling exactly, or the lookup yields null
			// and only the redraw runs.
			ShareSwitch shareSwitch=(ShareSwitch) intent.getSerializableExtra("thirtyparty_share_switch");
			if(shareSwitch!=null){
				// Only an online value of 1 is copied, so a channel switched off later keeps its
				// earlier content and flag.
				if(shareSwitch.getSinaWeiboOnline()==1){
					ShareItem sinaShareItem = activity.shareItems.get(1);
					sinaShareItem.setShareContent(shareSwitch.getSinaWeiboContent());
					sinaShareItem.setOnLine(shareSwitch.getSinaWeiboOnline());
				}
				if(shareSwitch.getWechatTimelineOnline()==1){
					ShareItem wechatTimeLineShareItem= activity.shareItems.get(3);
					wechatTimeLineShareItem.setShareContent(shareSwitch.getWechatTimelineContent());
					wechatTimeLineShareItem.setOnLine(shareSwitch.getWechatTimelineOnline());
				}
			}
			activity.shareAdapter.notifyDataSetChanged();
			}
	}

}
