/*
 * Posted by WebViewActivity.handleUrl for the dblogin path; it reports the WebView and its current
 * URL to the static callback as a login request.
 */
package com.obbelix.bangbang.activity.setting;

class NotifyLoginRunnable implements Runnable {
    final WebViewActivity activity;

    NotifyLoginRunnable(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void run() {
        WebViewActivity.callback.onLoginRequested(activity.webView, activity.webView.getUrl());
    }
}
