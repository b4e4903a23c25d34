/*
 * Object registered as the page-script interface in WebViewActivity. Each of its three annotated
 * methods is callable from page JavaScript. Each does nothing while the static callback is null;
 * otherwise it posts a runnable to the WebView, so the callback runs on the UI thread rather than
 * the thread that delivers script calls.
 */
package com.obbelix.bangbang.activity.setting;

import android.webkit.JavascriptInterface;

class JsBridge {
    final WebViewActivity activity;

    JsBridge(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @JavascriptInterface
    public void login() {
        if (WebViewActivity.callback != null) {
            activity.webView.post(new LoginRunnable(this));
        }
    }

    @JavascriptInterface
    public void copyCode(String code) {
        if (WebViewActivity.callback != null) {
            activity.webView.post(new CopyCodeRunnable(this, code));
        }
    }

    @JavascriptInterface
    public void localRefresh(String url) {
        if (WebViewActivity.callback != null) {
            activity.webView.post(new LocalRefreshRunnable(this, url));
        }
    }
}
