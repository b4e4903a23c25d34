package com.obbelix.bangbang.activity.act;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ActiveUrlBean;
import com.obbelix.bangbang.views.BeatLoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class ActiveActivity extends FileChooserActivity implements View.OnClickListener {
    WebView webView;

    /**
     * 没有网络View布局
     */
    private LinearLayout noNetworkLayout;

    private BeatLoadingView loadingView;

    /**
     * Stays null until ActiveResponseListener writes the address from a successful server reply.
     */
    String activeUrl = null;

    /**
     * 初始化主视图
     */
    private void initViews() {
        noNetworkLayout = (LinearLayout) findViewById(R.id.active_no_network_layout);
        noNetworkLayout.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.active_webView);
        loadingView = (BeatLoadingView) findViewById(R.id.opinion_callback_loading);
        loadingView.setContentText(getString(R.string.pull_to_refresh_refreshing_label));
        // The spinner runs from here until onPageFinished stops it, or until state 1 hides it.
        loadingView.startLoading();
    }

    private void onRefresh() {
        fetchActiveUrl();
        webView.setWebViewClient(new ActiveWebViewClient());
        webView.setWebChromeClient(new FileChooserWebChromeClient());
        configureWebSettings(webView.getSettings());
    }

    /**
     * 获取活动URL
     */
    private void fetchActiveUrl() {
        // The parameter map stays empty, so the request carries only the server address chosen by
        // the code below.
        HashMap<String, String> params = new HashMap<String, String>();

        String url = ServerUrlHelper.getServerUrl("1000090");

        BBObjectRequest request = new BBObjectRequest(url, params, ActiveUrlBean.class, new ActiveResponseListener(this));

        // The request runs asynchronously, and its result comes back through
        // ActiveResponseListener, which holds this activity.
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active);
        EventLogger.logUserAction(getApplicationContext(), "101164", null);
        // initViews must come first, because onRefresh and the response listener both use webView,
        // loadingView and noNetworkLayout.
        initViews();
        onRefresh();

    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView's own history first and closes the activity only when
        // there is no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.active_no_network_layout:
                // Retries only the address request; the no-network layout stays visible until the
                // listener reports success.
                fetchActiveUrl();
                break;
        }
    }

    /**
     * UI状态
     *
     * @param state 0:加载成功;1:没有网络;
     */
    void updateViewState(int state) {
        // State 0 shows the WebView and spinner and reloads the page, state 1 hides both behind
        // the no-network layout, and any other value leaves the views unchanged.
        switch (state) {
            case 0:
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                webView.reload();
                break;
            case 1:
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public class ActiveWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean flag = false;
            if (url == null) {
                flag = super.shouldOverrideUrlLoading(view, url);
            } else if (url.startsWith("migu://xuebajun")) {
                try {
                    // The whole URL is decoded before parsing, so percent-encoded parts become
                    // literal characters; if UTF-8 decoding is unsupported, the URL is used as
                    // received.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                // Returning true keeps the WebView from trying to load the custom-scheme URL
                // itself.
                flag = true;
            } else {
                flag = super.shouldOverrideUrlLoading(view, url);
            }
            return flag;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.stopLoading(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // A load error hides the page and shows the retry layout.
            updateViewState(1);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling makes the WebView abandon a load whose certificate check fails rather
            // than proceed.
            handler.cancel();
        }

    }

}
