/*
 * Base for share channels. Each subclass stores a ShareRequest through shareBySdk and later opens
 * its share screen through openShare, using the Context given at construction.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;

import com.obbelix.bangbang.share.model.ShareData;

public abstract class SharePlatform {

	protected Context context;
	public SharePlatform(Context context){
		this.context = context;
	}

	public String getName() {
		return "Platform";
	}

	/**
	 * Subclasses that don't override this, such as WechatBasePlatform, report -1.
	 */
	public int getChannelType(){
		return -1;
	}

	public abstract void shareBySdk(ShareRequest request);
	/**
	 * 打开对应的分享页面
	 * @param shareData
	 */
	public abstract void openShare(ShareData shareData);
}
