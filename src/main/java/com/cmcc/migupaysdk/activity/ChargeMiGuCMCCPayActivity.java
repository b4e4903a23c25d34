/*
 * Shows a payment page in a WebView, driven by intent extras. onCreate reads the url, amount,
 * passId and entry type, inflates a layout resolved by name, configures the WebView and loads the
 * url. The client keeps navigation inside the view, cancels the load on any SSL error, and shows a
 * progress dialog while each page loads. When a page matching the success address starts, it opens
 * the success activity with the same three extras. Back walks the WebView history, and only when
 * the history is empty does it show a toast and finish.
 */
package com.cmcc.migupaysdk.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

@SuppressLint("NewApi")
public class ChargeMiGuCMCCPayActivity extends BaseActivity {
	protected static final String TAG = ChargeMiGuCMCCPayActivity.class.getSimpleName();
	final Context context = this;
	protected String url;
	String passId;
	String chargeAmount;
	protected WebView mWebView;
	int chargeEntrance;

	private void initializeData() {
		this.url = getIntent().getStringExtra("url");
		this.chargeAmount = getIntent().getStringExtra("chargeAmount");
		this.passId = getIntent().getStringExtra("passId");
		this.chargeEntrance = getIntent().getIntExtra("entrance_type", 0);

	}

	private void initializeView() {
		mWebView = (WebView) findViewById(ResourceUtil.getId(context,"mWebView"));
	}

	private static boolean isPage(String url, String page) {
		if (url == null || page == null) {
			return false;
		}
		Uri uri = Uri.parse(url);
		String authority = uri.getEncodedAuthority();
		String path = uri.getEncodedPath();
		// Relative or opaque URLs lack a scheme, authority or path, so they never match.
		if (uri.getScheme() == null || authority == null || path == null) {
			return false;
		}
		String hostPath = authority + path;
		return page.equalsIgnoreCase(uri.getScheme() + "://" + hostPath) || page.equalsIgnoreCase(hostPath);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.requestFocus();
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setSupportZoom(true);

		if (Build.VERSION.SDK_INT >= 19) {
			mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		}

		// setMixedContentMode exists only from API 21, so older devices skip it.
		if (Build.VERSION.SDK_INT >= 21) {
			mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}

		mWebView.getSettings().setAppCacheEnabled(false);// 关闭webview中缓存
		mWebView.setWebViewClient(new WebViewClient() {
			private ProgressDialogUtil progressDialogUtil;

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading.url = " + url);
				view.loadUrl(url);
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// 支付成功返回:跳转界面
				String chargeSuccessPage = GlobalParamsUtil.getUrlHost(context) + "/recharge/success.html";
				// The success page opens the result activity without showing the dialog. This
				// activity stays open behind it.
				if (isPage(url, chargeSuccessPage)) {

					// 跳转到充值成功的页面
					Intent intent = new Intent(context, MiGuChargePaySuccessActivity.class);
					intent.putExtra("passId", ChargeMiGuCMCCPayActivity.this.passId);
					intent.putExtra("chargeAmount", ChargeMiGuCMCCPayActivity.this.chargeAmount);
					intent.putExtra("entrance_type", ChargeMiGuCMCCPayActivity.this.chargeEntrance);
					startActivity(intent);

				} else {
					// The dialog is created once per client and reused; onPageFinished dismisses
					// it.
					if (progressDialogUtil == null) {
						progressDialogUtil = new ProgressDialogUtil(ChargeMiGuCMCCPayActivity.this);
					}
					progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
				}

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				Log.d(TAG, "onReceivedSslError");
				// Cancelling aborts the load for any certificate error, so such a page is never
				// shown.
				handler.cancel();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialogUtil != null) progressDialogUtil.dismiss();

			}
		});

		mWebView.loadUrl(url);
		Log.d(TAG, "loadUrl.url = " + url);
	}

	@Override
	public void onBackPressed() {
		// Back first walks the page history; cancellation happens only when there is nothing to go
		// back to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			Toast.makeText(context, "支付取消", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResourceUtil.getLayoutId(context,"activity_webview"));

		initializeData();
		initializeView();

		setupWebView();
	}

}
