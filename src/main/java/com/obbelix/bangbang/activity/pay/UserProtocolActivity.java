/*
 * Shows one of two web pages, picked by the url_type extra (1 for AGREEMENT_URL, 2 for RULES_URL),
 * in a WebView with a loading view on top. Page errors reach the screen through
 * UserProtocolWebViewClient posting to handler. The loading view's reload calls loadUrl again with
 * the stored type. onCreate must find the views before initWebView, which reads the extra and
 * starts the first load.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.views.BeatLoadingView;

/**
 * 服务条款 Activity
 */
public class UserProtocolActivity extends TitleBarActivity implements BeatLoadingView.ReloadListener {

    WebView webView;
    BeatLoadingView loadingView;

    /**
     * Built once when the class is initialized, so a host cached later is not picked up by these
     * constants.
     */
    private static final String AGREEMENT_URL = ServerUrlHelper.getCachedHost() + "migu/recharge-agreement.html";
    private static final String RULES_URL = ServerUrlHelper.getCachedHost() + "h5/rules-of-coupons.html";

    /**类型：服务条款或优惠券使用规则*/
    private int urlType;

    /**
     * Built by a field initializer, so it is bound to the looper of the thread that creates the
     * activity.
     */
    Handler handler = new UserProtocolHandler(this);

    private void loadUrl(int urlType) {
        // Any type other than 1 or 2 loads nothing and leaves the loading view as it is.
        switch (urlType) {
        case 1:
            titleBar.setTitleBarText(getResources().getString(R.string.activity_title_user_protocol));
            webView.loadUrl(AGREEMENT_URL);
            webView.setVisibility(View.VISIBLE);
            // The loading view is stopped as soon as the load starts, not when the page finishes;
            // only an error from the WebViewClient changes it afterwards.
            loadingView.stopLoading(true);
            break;
        case 2:
            titleBar.setTitleBarText("");
            webView.loadUrl(RULES_URL);
            webView.setVisibility(View.VISIBLE);
            loadingView.stopLoading(true);
            break;
        default:
            break;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network, so a reload always fetches the page
        // again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);// 去除缩放按钮
        webSettings.setSupportZoom(false);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new UserProtocolWebViewClient(this));
        // Defaults to 1, the agreement page, when the extra is missing.
        urlType = getIntent().getIntExtra("url_type", 1);
        loadUrl(urlType);

    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.user_protocol_webView);
        loadingView = (BeatLoadingView) findViewById(R.id.user_protocol_loading);
        loadingView.setContentText(getString(R.string.pull_to_refresh_refreshing_label));
        loadingView.setOnReloadListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_protocol);
        initViews();
        initWebView();
    }

    @Override
    public boolean supportsSkin() {
        return false;
    }

    @Override
    public void onReload() {
        loadUrl(urlType);
    }

}
