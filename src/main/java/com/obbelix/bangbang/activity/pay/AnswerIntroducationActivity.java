/*
 * Shows the live-answer introduction page in a WebView. onCreate inflates the layout, initViews
 * finds the WebView and starts the loading animation, and then onRefresh picks the URL and loads
 * it. initViews must run first, because onRefresh uses the WebView it finds. IntroWebViewClient
 * stops the animation when a page finishes, cancels loads that hit SSL errors, and hands
 * non-network URLs to other apps through a VIEW intent.
 */
package com.obbelix.bangbang.activity.pay;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.views.BeatLoadingView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class AnswerIntroducationActivity extends TitleBarActivity {
   private String url = null;
   private WebView webView;
   private BeatLoadingView loadingView;

   @SuppressLint({"SetJavaScriptEnabled"})
   private void onRefresh() {
      // The URL is taken from settings only when the live-answer description flag is on. Otherwise
      // it stays null and the activity closes at once.
      if(com.obbelix.bangbang.common.AppSettings.isLiveAnswerDesc()) {
         this.url = com.obbelix.bangbang.common.AppSettings.getLiveAnswerUrl();
      }

      if(this.url == null) {
         this.finish();
      } else {
         this.webView.setWebViewClient(new AnswerIntroducationActivity.IntroWebViewClient());
         WebSettings settings = this.webView.getSettings();
         settings.setJavaScriptEnabled(true);
         // The later setAppCacheEnabled(false) call overrides this one, so the app cache ends up
         // disabled, and LOAD_NO_CACHE also skips the HTTP cache.
         settings.setAppCacheEnabled(true);
         settings.setJavaScriptCanOpenWindowsAutomatically(true);
         settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
         settings.setAppCacheEnabled(false);
         settings.setBuiltInZoomControls(false);
         settings.setSupportZoom(false);
         settings.setDomStorageEnabled(true);
         this.webView.loadUrl(this.url);
      }
   }

   private void initViews() {
      this.webView = (WebView)this.findViewById(R.id.answer_intro_webView);
      this.loadingView = (BeatLoadingView)this.findViewById(R.id.opinion_callback_loading);
      this.loadingView.setContentText(this.getString(R.string.pull_to_refresh_refreshing_label));
      this.loadingView.startLoading();
   }

   @Override
   public boolean supportsSkin() {
      return false;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_answer_introducation);
      this.initViews();
      this.onRefresh();
   }

   /**
    * Inner class, so it can reach the activity's loadingView and start activities from its
    * context.
    */
   public class IntroWebViewClient extends WebViewClient {
      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         AnswerIntroducationActivity.this.loadingView.stopLoading(true);
      }

      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
         super.onReceivedError(view, errorCode, description, failingUrl);
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
         // Cancelling makes the WebView abandon any page whose certificate check fails instead of
         // loading it.
         handler.cancel();
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
         boolean result;
         // startsWith("") is true for any non-null string, so this branch takes every non-null URL
         // that is not http or https, such as a "tel:" link.
         if(url != null && url.startsWith("") && !URLUtil.isNetworkUrl(url)) {
            try {
               // If decoding fails, the exception is only printed and the undecoded URL is used.
               url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
               e.printStackTrace();
            }

            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            viewIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing the component and selector means the intent resolves only by its action,
            // BROWSABLE category and data URI.
            viewIntent.setComponent(null);
            viewIntent.setSelector(null);
            try {
               AnswerIntroducationActivity.this.startActivity(viewIntent);
            } catch (ActivityNotFoundException e) {
               e.printStackTrace();
            }
            // Returning true stops the WebView from trying to load the scheme itself, even when no
            // app handled the intent.
            result = true;
         } else {
            // http and https links keep the default WebView handling.
            result = super.shouldOverrideUrlLoading(view, url);
         }

         return result;
      }
   }
}
