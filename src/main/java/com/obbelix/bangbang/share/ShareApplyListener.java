/*
 * Handles the server reply to a share-apply request for one channel. On success it marks the
 * matching row of the activity's shareItems as SHAREED and redraws shareAdapter; otherwise it
 * toasts the server message.
 */
package com.obbelix.bangbang.share;

import com.android.volley.VolleyError;
import com.obbelix.util.ToastUtil;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.share.model.ShareItem;

class ShareApplyListener implements com.android.volley.n.a<BBObject> {

	final ThirdPartyShareActivity activity;
	/**
	 * Channel "0" maps to list entry 1 and "1" to entry 3, the rows ShareStatusListener fills from
	 * the Weibo and WeChat-timeline statuses.
	 */
	private final String channel;
	ShareApplyListener(ThirdPartyShareActivity activity, String channel) {
		this.activity = activity;
		this.channel=channel;
	}

	@Override
	public void a() {
	}

	@Override
	public void a(VolleyError e) {
		ToastUtil.showToast(activity.getApplicationContext(), e.getMessage());
	}

	@Override
	public void a(BBObject response) {
		// A null reply is dropped silently, and any other channel code only redraws the list.
		if(null!=response){
			if(response.isSuccess()){
				if ("0".equals(channel)) {
					ShareItem item = activity.shareItems.get(1);
					item.setApplyStatus(ShareItem.ApplyStatus.SHAREED);

				} else if ("1".equals(channel)) {
					ShareItem item = activity.shareItems.get(3);
					item.setApplyStatus(ShareItem.ApplyStatus.SHAREED);
				}
				activity.shareAdapter.notifyDataSetChanged();			
			}else{
				ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
			}
		}
		
	}

}
