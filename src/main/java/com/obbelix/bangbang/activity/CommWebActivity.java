/*
 * Screen that shows one web page in a WebView, with a loading view that also serves as an error
 * and retry panel. onCreate reads the title, URL and hide-title flag from intent extras,
 * configures the WebView and starts the load. The WebClient it installs is built with this
 * activity. The back key walks the page history before leaving, and pause, resume and destroy are
 * passed on to the WebView.
 */
package com.obbelix.bangbang.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.bangbang.views.BeatLoadingView;
import com.obbelix.util.ToastUtil;

@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class CommWebActivity extends TitleBarActivity implements BeatLoadingView.ReloadListener
{

    private WebView webView;

    BeatLoadingView loadingView;

    // 0: show and reload the page, 1: show the no-network state
    void showState(int state)
    {
        switch (state)
        {
            case 0:
                webView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
                webView.reload();
                break;
            case 1:
                webView.setVisibility(View.GONE);
                loadingView.showError(R.drawable.location_fail,
                        getString(R.string.setting_active_no_network));
                break;
            // Any other state value leaves both views as they are.
            default:
                break;
        }
    }

    @Override
    public void onReload()
    {
        // A retry reloads only when a network is available; otherwise a toast is shown and the
        // error panel stays.
        if (NetworkUtils.isNetworkAvailable(getApplicationContext()))
        {
            showState(0);
        } else
        {
            ToastUtil.showToast(getApplicationContext(), R.string.convert_centre_no_network_toast);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_web);
        String title = getIntent().getStringExtra("web_title");
        String url = getIntent().getStringExtra("web_url");
        // The title bar stays visible unless the caller sets this extra to true.
        boolean hideTitle = getIntent().getBooleanExtra("web_hide_title", false);
        setTitleText(title);
        if (hideTitle)
        {
            titleBar.setVisibility(View.GONE);
        }
        webView = (WebView) findViewById(R.id.comm_webview);
        loadingView = (BeatLoadingView) findViewById(R.id.comm_web_loadview);
        loadingView.setContentText(getString(R.string.pull_to_refresh_refreshing_label));
        loadingView.setOnReloadListener(this);
        // The loading state is shown before the first load starts.
        loadingView.startLoading();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Cached copies are used even when expired, and the network is used only when no cached
        // copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Together with overview mode, the page is laid out at its viewport width and zoomed out
        // to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setDomStorageEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.requestFocus();
        webView.setWebViewClient(new WebClient(this));
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back first steps through the WebView's own history; only when none is left does the
        // activity handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack())
        {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pauses the WebView's processing while the activity is not in the foreground; onResume
        // resumes it.
        webView.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        webView.onResume();
    }


}
