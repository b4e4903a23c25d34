/*
 * Bundles one share's platform, result listener and ShareData so a platform can store it in
 * ShareConfigHolder and report outcomes later.
 */
package com.obbelix.bangbang.share.platform;

import com.obbelix.bangbang.share.model.ShareData;

public class ShareRequest {

	private SharePlatform platform;
	private ShareListener params;
	private ShareData content;

	/**
	 * Leaves all three fields null; callers such as WechatBasePlatform null-check getParams before
	 * reporting.
	 */
	public ShareRequest(){}

	public ShareRequest(SharePlatform platform, ShareListener params,
						ShareData content) {
		this.platform = platform;
		this.params = params;
		this.content = content;
	}

	public SharePlatform getPlatform() {
		return platform;
	}

	public ShareListener getParams() {
		return params;
	}

	public ShareData getContent() {
		return content;
	}
}
