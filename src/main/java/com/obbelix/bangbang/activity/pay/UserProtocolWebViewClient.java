/*
 * Handles WebView events for UserProtocolActivity. Load errors become message 2 on the activity's
 * handler, SSL errors cancel the load, and links that are not network URLs are decoded and handed
 * to an ACTION_VIEW intent.
 */
package com.obbelix.bangbang.activity.pay;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class UserProtocolWebViewClient extends WebViewClient {
    final UserProtocolActivity activity;

    UserProtocolWebViewClient(UserProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // The load is stopped before the handler swaps in the error view.
        webView.stopLoading();
        activity.handler.sendEmptyMessage(2);
        super.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling stops the page, but no message is sent, so the loading view is not switched
        // to the error state here.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // http and https URLs, and any URL failing the prefix check, stay in the WebView through
        // default handling.
        if (url == null || !url.startsWith("") || URLUtil.isNetworkUrl(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }
        try {
            // If decoding fails, the undecoded URL is used.
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
        // Returns true even when no app accepted the intent, so the WebView never loads these URLs
        // itself.
        return true;
    }
}
