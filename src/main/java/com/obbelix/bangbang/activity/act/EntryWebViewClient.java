package com.obbelix.bangbang.activity.act;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Web view client of ActivityEntryActivity. App links ("migu://xuebajun") leave the page: a link
 * with view=share opens the share dialog with the link's query parameters, any other one is
 * opened as a view intent. A load error shows the retry layout.
 */
class EntryWebViewClient extends WebViewClient {

    final ActivityEntryActivity activity;

    EntryWebViewClient(ActivityEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        if (url == null) {
            flag = super.shouldOverrideUrlLoading(view, url);
        } else if (url.startsWith("migu://xuebajun")) {
            if ("share".equals(Uri.parse(url).getQueryParameter("view"))) {
                activity.handleShareUrl(url);
            } else {
                try {
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                activity.startActivity(intent);
            }
            flag = true;
        } else {
            flag = super.shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.updateViewState(1);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.cancel();
    }
}
