/*
 * WebView client for the feedback form page. At each page start it checks for the server's
 * success.html or fail.html result pages and turns them into a toast plus a step back; success
 * also closes the activity. When a page finishes, the loading view is stopped. A load error
 * replaces the content with an error layout, and any SSL error cancels the load.
 */
package com.obbelix.bangbang.activity.setting;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.Html;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.util.ToastUtil;

class OpinionWebViewClient extends WebViewClient {
    final OpinionCallbackActivity activity;

    OpinionWebViewClient(OpinionCallbackActivity opinionCallbackActivity) {
        this.activity = opinionCallbackActivity;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.loadingView.stopLoading(true);
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        // Matched case-insensitively against the cached host plus the file name. Loading is
        // stopped and the WebView steps back, so the result page itself is never left on screen.
        if (str.equalsIgnoreCase(ServerUrlHelper.getCachedHost() + "success.html")) {
            ToastUtil.showToast(this.activity.getApplicationContext(), R.string.commit_suc, 1);
            webView.stopLoading();
            webView.goBack();
            // On success the screen closes. On fail.html the activity stays open on the previous
            // page.
            this.activity.finish();
        } else if (str.equalsIgnoreCase(ServerUrlHelper.getCachedHost() + "fail.html")) {
            webView.stopLoading();
            webView.goBack();
            ToastUtil.showToast(this.activity.getApplicationContext(), R.string.commit_fail, 1);
        } else {
            super.onPageStarted(webView, str, bitmap);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String str, String str2) {
        // The WebView is hidden and the error layout shown in its place, with its hint text set
        // from HTML.
        this.activity.contentView.setVisibility(View.GONE);
        this.activity.findViewById(R.id.opinion_callback_error_layout).setVisibility(View.VISIBLE);
        ((TextView) this.activity.findViewById(R.id.skin_opinion_callback_error_hit)).setText(Html.fromHtml(""));
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancelling refuses the load, so a page whose certificate fails is not shown.
        sslErrorHandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Progress is reset to 0 before each followed link. The base method's result is returned,
        // so the WebView loads the link itself.
        this.activity.setProgress(0);
        return super.shouldOverrideUrlLoading(webView, str);
    }
}
