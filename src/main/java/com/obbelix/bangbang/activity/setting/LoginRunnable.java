/*
 * Posted by JsBridge.login; when run, it reports a login request to the static callback with the
 * WebView and its current URL.
 */
package com.obbelix.bangbang.activity.setting;

class LoginRunnable implements Runnable {
    final JsBridge bridge;

    LoginRunnable(JsBridge jsBridge) {
        this.bridge = jsBridge;
    }

    @Override
    public void run() {
        WebViewActivity.callback.onLoginRequested(bridge.activity.webView, bridge.activity.webView.getUrl());
    }
}
