/*
 * Web client for CommHtmlView. After each page load it asks the page to report its body height,
 * then notifies the view's page-finished and URL listeners through the view's handler. It takes
 * over every link navigation. Web links open through the view's openUrl. Custom-scheme links go to
 * the subject listener, to an activity launch or out as a broadcast, so the WebView never loads a
 * clicked link itself. Certificate errors stop the load.
 */
package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obbelix.util.StringUtils;

class CommHtmlWebViewClient extends WebViewClient {
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// Once loading finishes, the page's obbelix.resize is called with the rendered body height.
		view.loadUrl(
				"javascript:obbelix.resize("
						+ "document.body.getBoundingClientRect().height)");
		// Listeners are posted to the handler rather than called inline, so they run after this
		// callback has returned.
		if (commHtmlView.pageFinishedListener != null) {
			commHtmlView.handler.post(new CommHtmlPageFinishedRunnable(this));
		}
		if (commHtmlView.pageUrlListener != null) {
			commHtmlView.handler.post(new CommHtmlPageUrlRunnable(this, url));
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@SuppressLint("NewApi")
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return super.shouldInterceptRequest(view, url);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if ((StringUtils.isNotEmpty(url) && url.startsWith("http://")) || url.startsWith("https://")) {
			commHtmlView.openUrl(url);
		} else if (url.startsWith("migu://")) {
			// Subject links reach subjectListener only when one is set. Without one, they fall
			// through to the activity-launch branch below.
			if (url.startsWith("migu://xuebajun?subject") && commHtmlView.subjectListener != null) {
				commHtmlView.subjectListener.onSubjectUrl(url);
			} else if (url.startsWith("migu://xuebajun")) {
				commHtmlView.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
			} else if (url.startsWith("migu://cloze")) {
				// Cloze links go out as a "OBBELIX" broadcast carrying the URL as data.
				Intent intent = new Intent("OBBELIX");
				intent.setData(Uri.parse(url));
				commHtmlView.getContext().sendBroadcast(intent);
			}
		}
		// Returning true stops the WebView from loading the URL itself. Links matching none of the
		// branches are simply dropped.
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// 证书校验失败时不继续加载
		handler.cancel();
	}


	CommHtmlWebViewClient(CommHtmlView commHtmlView) {
		this.commHtmlView = commHtmlView;
	}

	final CommHtmlView commHtmlView;
}
