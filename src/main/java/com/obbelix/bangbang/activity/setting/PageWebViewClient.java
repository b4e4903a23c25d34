/*
 * WebView client for WebViewActivity. Link decisions go to the activity's handleUrl. Each finished
 * page's URL is recorded in pageUrl before onPageLoaded is called. Load errors are ignored, and
 * SSL errors cancel the load.
 */
package com.obbelix.bangbang.activity.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class PageWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    PageWebViewClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Set before onPageLoaded so subclasses see the current address; handleUrl, isOnHomePage
        // and onRefresh also read it.
        this.activity.pageUrl = url;
        this.activity.onPageLoaded(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // True means the activity handled or reloaded the link itself; false lets the WebView load
        // it normally.
        return this.activity.handleUrl(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // nothing to do
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
