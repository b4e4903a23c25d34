package com.obbelix.bangbang.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

/**
 * 显示一个网页的对话框。网页可以通过 window.obbelix.close() 关闭对话框。
 */
public class ObbelixWebViewDialog extends Dialog {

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

    private View panel;
    WebView webView;
    private final SpringSystem springSystem = SpringSystem.create();
    private Spring closeSpring;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public ObbelixWebViewDialog(Context context, String title, String url, boolean cancelable) {
        super(context, R.style.ObbelixDialog);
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
    public void show() {
        super.show();
        Spring spring = springSystem.createSpring();
        spring.addListener(new WebViewDialogOpenListener(this));
        setOpenProgress(0);
        spring.setEndValue(1);
    }

    /**
     * @param animated true plays the closing spring first; false closes at once.
     */
    public void close(boolean animated) {
        if (!isShowing() || closeSpring != null) {
            return;
        }
        if (animated) {
            closeSpring = springSystem.createSpring();
            closeSpring.addListener(new WebViewDialogCloseListener(this));
            closeSpring.setEndValue(1);
        } else {
            dismiss();
        }
    }

    void setOpenProgress(float progress) {
        float scale = 0.8F + 0.2F * progress;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(Math.min(1.0F, Math.max(0.0F, progress)));
    }

    /**
     * The dialog closes once the progress reaches 1.
     */
    void setCloseProgress(float progress) {
        float value = Math.min(1.0F, progress);
        float scale = 1.0F - 0.2F * value;
        panel.setScaleX(scale);
        panel.setScaleY(scale);
        panel.setAlpha(1.0F - value);
        if (progress >= 1.0F) {
            closeSpring.destroy();
            closeSpring = null;
            dismiss();
        }
    }
}
