/*
 * Posted by JsBridge.localRefresh; when run, it forwards the activity's WebView and the
 * page-supplied string to the static callback's local-refresh hook.
 */
package com.obbelix.bangbang.activity.setting;

class LocalRefreshRunnable implements Runnable {
    final JsBridge bridge;
    private final String content;

    LocalRefreshRunnable(JsBridge jsBridge, String content) {
        this.bridge = jsBridge;
        this.content = content;
    }

    @Override
    public void run() {
        WebViewActivity.callback.onLocalRefreshRequested(bridge.activity.webView, content);
    }
}
