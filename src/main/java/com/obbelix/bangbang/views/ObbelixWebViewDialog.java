package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.SpringListener;

/**
 * 显示一个网页的对话框。网页可以通过 window.obbelix.close() 关闭对话框。
 */
public class ObbelixWebViewDialog extends SpringDialog {

    /**
     * The page's bridge object. Its calls arrive on a background thread, so closing is posted to
     * the web view.
     */
    public static class DialogCallback {
        final ObbelixWebViewDialog dialog;

        DialogCallback(ObbelixWebViewDialog dialog) {
            this.dialog = dialog;
        }

        @JavascriptInterface
        public void close() {
            dialog.webView.post(new WebViewDialogDismissRunnable(this));
        }
    }

    WebView webView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ObbelixWebViewDialog(Context context, String title, String url, boolean cancelable) {
        super(context);
        setContentView(R.layout.view_obbelix_webview_dialog);
        setCancelable(cancelable);
        panel = findViewById(R.id.obbelix_webview_dialog_panel);
        TextView titleView = (TextView) findViewById(R.id.obbelix_webview_dialog_title);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        webView = (WebView) findViewById(R.id.obbelix_webview_dialog_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new DialogCallback(this), "obbelix");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Override
    SpringListener openListener() {
        return new WebViewDialogOpenListener(this);
    }

    @Override
    SpringListener closeListener() {
        return new WebViewDialogCloseListener(this);
    }

    /**
     * @param animated true plays the closing spring first; false closes at once.
     */
    public void close(boolean animated) {
        dismiss(animated);
    }
}
