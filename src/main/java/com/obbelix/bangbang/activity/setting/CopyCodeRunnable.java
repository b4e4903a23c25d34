/*
 * Holds a code string from the page script and, when run, passes it with the activity's WebView to
 * the static callback shared by all WebViewActivity instances.
 */
package com.obbelix.bangbang.activity.setting;

class CopyCodeRunnable implements Runnable {
    final JsBridge bridge;
    private final String code;

    CopyCodeRunnable(JsBridge jsBridge, String code) {
        this.bridge = jsBridge;
        this.code = code;
    }

    @Override
    public void run() {
        WebViewActivity.callback.onCodeCopied(bridge.activity.webView, code);
    }
}
