/*
 * Chrome client for the feedback page: JavaScript alerts are shown as toasts instead of dialogs,
 * and load progress drives the activity's progress value.
 */
package com.obbelix.bangbang.activity.setting;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.obbelix.util.ToastUtil;

class OpinionChromeClient extends WebChromeClient {
    final OpinionCallbackActivity activity;

    OpinionChromeClient(OpinionCallbackActivity opinionCallbackActivity) {
        this.activity = opinionCallbackActivity;
    }

    @Override
    public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        ToastUtil.showToast(this.activity.getApplicationContext(), str2);
        // Returning true tells the WebView the alert was handled, so no dialog appears.
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        // WebView reports 0–100 and Activity progress runs to 10000, so scaling by 100 maps 50 to
        // 5000.
        this.activity.setProgress(i * 100);
    }
}
