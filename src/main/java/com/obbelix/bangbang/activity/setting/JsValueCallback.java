/*
 * Receives the result of the script that WebViewActivity.onResume evaluates, casts it to String
 * and passes it to handleValue, whose body is empty.
 */
package com.obbelix.bangbang.activity.setting;

import android.webkit.ValueCallback;

class JsValueCallback implements ValueCallback {
    final WebViewActivity activity;

    JsValueCallback(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void onReceiveValue(Object obj) {
        handleValue((String) obj);
    }

    public void handleValue(String str) {
    }
}
