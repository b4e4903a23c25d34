/*
 * Base screen for a web mall page inside a WebView, with a page-script bridge and in-app
 * navigation between stacked pages. onCreate pushes each instance onto a static stack shared by
 * all open pages, configures the WebView, then loads page_url or asks the server for an address.
 * handleUrl reads marker words in links to open a new page for result, close this one, or unwind
 * to the root, setting flags that onResume acts on. Script calls reach the static callback through
 * JsBridge, and subclasses hook in through setup, onPageLoaded and onPageReturned.
 */
package com.obbelix.bangbang.activity.setting;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.CreditMallUrl;
import com.obbelix.bangbang.share.ShareDialogActivity;
import com.obbelix.util.StringUtils;

import java.util.HashMap;
import java.util.Stack;

@SuppressLint("NewApi")
public abstract class WebViewActivity extends ShareDialogActivity {
    protected WebView webView;

    protected String shareTitle;
    protected String shareContent;
    /**
     * Built once from the first WebView's default agent plus a fixed app token, then reused by
     * every later instance.
     */
    private static String userAgent;
    protected String shareLink;
    protected String shareImage;
    protected String pageUrl;

    /**
     * Set on other pages by markOtherPagesForReload; onResume reloads the current page once and
     * clears it.
     */
    protected Boolean needRefresh = false;

    /**
     * Set on the root page for a dbbackrootrefresh link; onResume then reloads the intent's
     * page_url instead of the current page.
     */
    protected Boolean needReload = false;
    /**
     * Set on the root page by returnToRoot; onResume then calls onPageReturned and clears both
     * this flag and needReload.
     */
    protected Boolean pendingNotify = false;
    public static WebViewCallback callback;
    /**
     * Used both as the request code for dbnewopen pages and as the result code that dbbackrefresh
     * sends, which is the 100 onActivityResult checks.
     */
    private int requestCode = 100;

    /**
     * Open pages in creation order: index 0 is the root and the top is the newest. Pages are
     * pushed in onCreate and removed in closeActivity or onDestroy.
     */
    private static Stack<WebViewActivity> history;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        if (history == null) {
            history = new Stack<WebViewActivity>();
        }
        history.push(this);

        setContentView(R.layout.activity_credit_mall);
        setTitle(getIntent().getStringExtra("page_title"));

        webView = (WebView) findViewById(R.id.webview);

        // Subclass hooks and settings, including JavaScript, are applied before the bridge and
        // clients are attached.
        setup();

        // 需要API 11及以上才支持
        if (Build.VERSION.SDK_INT >= 11) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        // 加入JS接口支持
        webView.addJavascriptInterface(new JsBridge(this), "duiba_app");

        if (userAgent == null) {
            userAgent = webView.getSettings().getUserAgentString() + " Duiba/" + "1.0.7";
        }
        webView.getSettings().setUserAgentString(userAgent);

        webView.setWebChromeClient(new WebChromeClientImpl(this));

        webView.setWebViewClient(new PageWebViewClient(this));

        // A given page_url loads at once; without one, the address comes from the server and
        // CreditMallCallback loads it.
        pageUrl = getIntent().getStringExtra("page_url");
        if (pageUrl == null) {
            fetchRedirectUrl(getIntent().getStringExtra("redirect_url"));
        } else {
            webView.loadUrl(pageUrl);
        }
    }

    /**
     * Runs prepareWebView first, then the shared settings; subclasses may override either step.
     */
    protected void setup() {
        prepareWebView();
        configureWebSettings();
    }

    protected void prepareWebView() {
        // do nothing if not overrided
    }

    protected void configureWebSettings() {
        // 获取webview参数并设置
        WebSettings webSettings = webView.getSettings();

        // 启用JavaScript
        webSettings.setJavaScriptEnabled(true);

        // 设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
        webSettings.setSupportZoom(false);

        // 设置允许Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this turns on cookies for every WebView in
        // the app.
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        webView.setLongClickable(true);
        webView.setScrollbarFadingEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setDrawingCacheEnabled(true);

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * A plain substring test, so any URL containing /chome/index counts as home, whatever its
     * query; a null URL never does.
     */
    protected boolean isHomePage(String url) {
        return url == null ? false : url.contains("/chome/index");
    }

    protected boolean isOnHomePage() {
        return isHomePage(pageUrl);
    }

    protected void fetchRedirectUrl(String redirectUrl) {
        String url = ServerUrlHelper.getServerUrl("");
        HashMap<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(redirectUrl)) {
            params.put("dbredirect", redirectUrl);
        }
        BBObjectRequest request = new BBObjectRequest(url, params, CreditMallUrl.class,
                new CreditMallCallback(this));
        ImageLoader.getInstance(this).addRequest(request);
    }

    /**
     * Returns true when the activity handled the link itself, whether by loading, opening or
     * closing something, and false for a blank URL or an unmatched scheme. On false the WebView
     * loads the link. The marker checks run longest first, because dbbackroot also matches a
     * dbbackrootrefresh link and dbback matches both.
     */
    protected boolean handleUrl(final WebView view, String url) {
        if (!StringUtils.isBlank(url)) {
            Uri uri = Uri.parse(url);
            // The current page's own address is reloaded in place without reading any markers.
            if (pageUrl.equals(url)) {
                view.loadUrl(url);
                return true;
            } else if (url.startsWith("obbelix://xuebajun?view=invite")) {
                startActivity(new Intent(this, ContactInviteActivity.class));
            } else if (url.startsWith("") && !URLUtil.isNetworkUrl(url)) {
                try {
                    startActivity(new Intent(Intent.ACTION_DIAL, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("http://") || url.startsWith("https://")) {
                // Special paths and markers below are read only for links on the same host as the
                // current page.
                String path = uri.getPath();
                if (!TextUtils.equals(uri.getHost(), Uri.parse(pageUrl).getHost())) {
                    // A page off the mall's host opens in the browser, away from the JS bridge.
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } else if ("/client/dbshare".equals(path)) {
                    String content = uri.getQueryParameter("content");
                    if (callback != null && content != null) {
                        String[] arr = content.split("\\|");
                        if (arr.length == 4) {
                            setShareInfo(arr[0], arr[1], arr[2], arr[3]);
                            titleBar.setMenuText("");
                        }
                    }
                } else if ("/client/dblogin".equals(path)) {
                    if (callback != null) {
                        webView.post(new NotifyLoginRunnable(this));
                    }
                } else if (url.contains("dbnewopen")) {
                    Intent intent = new Intent();
                    // Opens another instance of the same concrete subclass for result, with the
                    // marker stripped: .../p?x=1&dbnewopen becomes .../p?x=1&.
                    intent.setClass(this, this.getClass());
                    intent.putExtra("page_url", url.replace("dbnewopen", ""));
                    this.startActivityForResult(intent, requestCode);
                } else if (url.contains("dbbackrefresh")) {
                    // .../p?dbbackrefresh becomes .../p?none, which the parent receives in
                    // onActivityResult and loads.
                    String replaceUrl = url.replace("dbbackrefresh", "none");
                    Intent intent = new Intent();
                    intent.putExtra("page_url", replaceUrl);
                    this.setResult(this.requestCode, intent);
                    this.closeActivity(this);
                } else if (url.contains("dbbackrootrefresh")) {
                    url.replace("dbbackrootrefresh", "none");
                    // With only this page open it just closes. Otherwise the root is flagged to
                    // reload its start page, and every page above the root is finished.
                    if (history.size() == 1) {
                        this.closeActivity(this);
                    } else if (history.size() > 0) {
                        history.get(0).needReload = true;
                        finishOtherPages();
                    }
                } else if (url.contains("dbbackroot")) {
                    url.replace("dbbackroot", "none");
                    if (history.size() == 1) {
                        this.closeActivity(this);
                    } else {
                        finishOtherPages();
                    }
                } else if (url.contains("dbback")) {
                    url.replace("dbback", "none");
                    this.closeActivity(this);
                } else {
                    // 如果是安卓应用，提示用户下载并安装
                    if (url.endsWith(".apk") || url.contains(".apk?")) {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                        return true;
                    }

                    // Every other open page is flagged to reload on resume before the autologin
                    // link is followed.
                    if (url.contains("autologin") && history.size() > 1) {
                        markOtherPagesForReload();
                    }

                    view.loadUrl(url);
                }
            } else {
                return false;
            }
            return true;
        }
        return false;
    }

    protected void setShareInfo(String title, String content, String link,
                                String imageUrl) {
        this.shareTitle = title;
        this.shareContent = content;
        this.shareImage = imageUrl;
        this.shareLink = link;
    }

    @Override
    public void backListener(View v) {
        onRefresh();
    }

    /**
     * 监听Back键按下
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onRefresh();
            result = true;
        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Back stays inside the WebView while it has history and the page is not home. Otherwise the
     * page closes with result 99, which onActivityResult's check for 100 ignores.
     */
    protected void onRefresh() {
        if (!isOnHomePage() && webView.canGoBack()) {
            webView.goBack();
        } else {
            setResult(99, new Intent());
            this.closeActivity(this);
        }
    }

    /**
     * The page is removed from the stack before finishing, so the later removal in onDestroy finds
     * nothing.
     */
    public void closeActivity(Activity activity) {
        if (activity != null) {
            history.remove(activity);
            activity.finish();
        }
    }

    /**
     * Pops and finishes size-1 pages from the top, leaving only the root at index 0; with 3 pages
     * open, two are finished, and the caller is among them when it is on top.
     */
    public void finishOtherPages() {
        int size = history.size();
        for (int i = 0; i < size - 1; i++) {
            history.pop().finish();
        }
    }

    public void markOtherPagesForReload() {
        int size = history.size();
        for (int i = 0; i < size; i++) {
            if (history.get(i) != this) {
                history.get(i).needRefresh = true;
            }
        }
    }

    /**
     * Unwinds to the root like dbbackroot, but the root then calls onPageReturned on resume
     * instead of reloading.
     */
    public void returnToRoot() {
        if (history.size() > 0) {
            history.get(0).pendingNotify = true;
            finishOtherPages();
        }
    }

    protected void onPageReturned() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result 100 carrying a page_url, as a dbbackrefresh child sends, replaces this page.
        // needReload is cleared, so the onResume that follows does not overwrite it.
        if (resultCode == 100) {
            if (data.getStringExtra("page_url") != null) {
                pageUrl = data.getStringExtra("page_url");
                webView.loadUrl(pageUrl);
                needReload = false;
            }
        }
    }

    protected void onTitleReceived(WebView view, String title) {
        setTitleText(title);
    }

    protected void onPageLoaded(WebView view, String url) {

    }

    @Override
    protected void onDestroy() {
        history.remove(this);
        super.onDestroy();
    }

    public static interface WebViewCallback {
        void onLoginRequested(WebView view, String url);

        void onCodeCopied(WebView view, String code);

        void onLocalRefreshRequested(WebView view, String url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Flags are checked in priority order and only one action runs per resume. With no flag
        // set, the page's onDBNewOpenBack hook is called if it is defined.
        if (pendingNotify) {
            onPageReturned();
            pendingNotify = false;
            needReload = false;
        } else if (needReload) {
            pageUrl = getIntent().getStringExtra("page_url");
            webView.loadUrl(pageUrl);
            needReload = false;
        } else if (needRefresh) {
            webView.reload();
            needRefresh = false;
        } else {
            String onDBNewOpenBack = "if(window.onDBNewOpenBack){onDBNewOpenBack()}";
            // Before KitKat the hook runs through a javascript: URL. From KitKat it uses
            // evaluateJavascript and falls back to the URL form if that throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                webView.loadUrl("javascript:" + onDBNewOpenBack);
            } else {
                try {
                    webView.evaluateJavascript(onDBNewOpenBack, new JsValueCallback(this));
                } catch (Throwable t) {
                    t.printStackTrace();
                    webView.loadUrl("javascript:" + onDBNewOpenBack);
                }
            }
        }
    }

}
