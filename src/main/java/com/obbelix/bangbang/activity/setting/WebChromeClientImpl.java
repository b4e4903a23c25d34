/*
 * Forwards each page title the WebView reports to WebViewActivity.onTitleReceived, which by
 * default puts it in the title bar.
 */
package com.obbelix.bangbang.activity.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebChromeClientImpl extends WebChromeClient {
    final WebViewActivity activity;

    WebChromeClientImpl(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        this.activity.onTitleReceived(view, title);
    }
}
