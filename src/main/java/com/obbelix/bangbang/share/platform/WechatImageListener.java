/*
 * Bridges ImageLoader's bitmap load to WechatBasePlatform.shareWebpage. A non-null container value
 * becomes the thumbnail, and the VolleyError overload still sends without one.
 */
package com.obbelix.bangbang.share.platform;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

class WechatImageListener implements com.android.volley.toolbox.j.d<Bitmap> {

	final WechatBasePlatform wechatPlatform;
	WechatImageListener(WechatBasePlatform wechatPlatform){
		this.wechatPlatform = wechatPlatform;
	}

	@Override
	public void a() {
		
	}

	@Override
	public void a(final Bitmap response) {
		
	}

	@Override
	public void a(final VolleyError error) {
		wechatPlatform.shareWebpage(null);
	}

	@Override
	public void a(final com.android.volley.toolbox.j.c container, final boolean isFromCache) {
		// A null container or a null b() value sends nothing.
		if (null == container || container.b() == null) {
			return;
		}
		wechatPlatform.shareWebpage(container.b());

	}

}
