package com.obbelix.bangbang.activity.setting;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.views.BeatLoadingView;

/**
 * 意见反馈：the server's feedback form in a WebView. The form ends on success.html or fail.html
 * (OpinionWebViewClient).
 */
public class OpinionCallbackActivity extends TitleBarActivity {

    WebView contentView;

    BeatLoadingView loadingView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opinion_callback);
        contentView = (WebView) findViewById(R.id.opinion_callback_webview);
        loadingView = (BeatLoadingView) findViewById(R.id.opinion_callback_loading);
        WebSettings webSettings = contentView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        contentView.setWebViewClient(new OpinionWebViewClient(this));
        contentView.setWebChromeClient(new OpinionChromeClient(this));
        loadingView.startLoading();
        contentView.loadUrl(ServerUrlHelper.getServerUrl(""));
    }
}
