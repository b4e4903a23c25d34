/*
 * Chrome client for CommHtmlView that keeps a reference to the owning view. JavaScript alerts are
 * left wholly to the default WebChromeClient handling.
 */
package com.obbelix.bangbang.views;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommHtmlChromeClient extends WebChromeClient {
	CommHtmlChromeClient(CommHtmlView commHtmlView) {
		this.commHtmlView = commHtmlView;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			final JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}

	final CommHtmlView commHtmlView;
}
