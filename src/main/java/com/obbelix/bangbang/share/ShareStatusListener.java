/*
 * Applies a share-status reply to the share list. It reads the Sina Weibo and WeChat timeline
 * status codes, maps each onto the apply status and label of list entries 1 and 3, then redraws
 * the adapter once. Failed replies toast the server message, and errors toast the exception
 * message.
 */
package com.obbelix.bangbang.share;

import com.android.volley.VolleyError;
import com.obbelix.util.ToastUtil;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ShareStatus;
import com.obbelix.bangbang.share.model.ShareItem;

class ShareStatusListener implements com.android.volley.n.a<BBObject> {

	final ThirdPartyShareActivity activity;
	ShareStatusListener(ThirdPartyShareActivity activity) {
		this.activity = activity;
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
		if(null!=response){
			if(response.isSuccess()){
				// The cast assumes every successful reply on this listener was parsed as
				// ShareStatus; any other BBObject subclass would throw ClassCastException here.
				ShareStatus shareStatus=(ShareStatus)response;
				if(null!=shareStatus){
					int sinaStatus=shareStatus.getSinaWeiboStatus();
					ShareItem sinaItem=activity.shareItems.get(1);
					// Code 0 maps to NO with an empty label and 1 to SHAREED, keeping the existing
					// label. Codes 2 and 3 map to APPLYED and FINISH, both with the claimed-reward
					// label, and any other code leaves the row unchanged.
					if(sinaStatus==0){
						sinaItem.setApplyStatus(ShareItem.ApplyStatus.NO);
						sinaItem.setApplyText("");
					}else if(sinaStatus==1){
						sinaItem.setApplyStatus(ShareItem.ApplyStatus.SHAREED);
					}else if(sinaStatus==2){
						sinaItem.setApplyStatus(ShareItem.ApplyStatus.APPLYED);
						sinaItem.setApplyText("已领取5元红包");
					}else if(sinaStatus==3){
						sinaItem.setApplyStatus(ShareItem.ApplyStatus.FINISH);
						sinaItem.setApplyText("已领取5元红包");
					}
					int wechatStatus=shareStatus.getWechatTimelineStatus();
					// Entry 3 follows the same code table as entry 1.
					ShareItem wechatItem=activity.shareItems.get(3);
					if(wechatStatus==0){
						wechatItem.setApplyStatus(ShareItem.ApplyStatus.NO);
						wechatItem.setApplyText("");
					}else if(wechatStatus==1){
						wechatItem.setApplyStatus(ShareItem.ApplyStatus.SHAREED);
					}else if(wechatStatus==2){
						wechatItem.setApplyStatus(ShareItem.ApplyStatus.APPLYED);
						wechatItem.setApplyText("已领取5元红包");
					}else if(wechatStatus==3){
						wechatItem.setApplyStatus(ShareItem.ApplyStatus.FINISH);
						wechatItem.setApplyText("已领取5元红包");
					}
					activity.shareAdapter.notifyDataSetChanged();
				}
			}else{
				ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
			}
		}
	}

}
