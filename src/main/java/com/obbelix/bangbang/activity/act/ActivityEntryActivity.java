/*
 * Shows the ActivityEntry passed in the intent extra "ActivityEntry" in a WebView. The page
 * appears either full screen under the title bar or, when the entry's modal view equals
 * ONLY_DIALOG, as an inset box with a close button and no title bar. If the entry is missing, the
 * activity finishes at once. handleShareUrl turns a URL's query parameters into a ShareModel and
 * opens a bottom share dialog tagged with the entry's activity id. Every finish reports RESULT_OK
 * and plays a fade transition.
 */
package com.obbelix.bangbang.activity.act;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmread.xueba.R;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.ActivityEntry;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.model.ShareModel;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动入口
 */
@SuppressLint("SetJavaScriptEnabled")
public class ActivityEntryActivity extends FileChooserActivity implements View.OnClickListener {

    public static final String TAG = ActivityEntryActivity.class.getSimpleName();

    private WebView webView;

    /**
     * 活动页面种类:1 以对话框形式显示
     */
    private static final int ONLY_DIALOG = 1;

    /**
     * 没有网络View布局
     */
    private LinearLayout noNetworkLayout;

    private View closeButton;

    private ActivityEntry entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_entry);
        entry = (ActivityEntry) getIntent().getSerializableExtra("ActivityEntry");
        if (entry == null) {
            // With no entry there is nothing to show, so the activity closes before any view is
            // looked up, and webView stays null.
            finish();
        } else {
            titleBar.setTitleBarText(entry.getTitle());
            webView = (WebView) findViewById(R.id.skin_activity_webview);
            noNetworkLayout = (LinearLayout) findViewById(R.id.active_no_network_layout);
            noNetworkLayout.setOnClickListener(new NoNetworkClickListener(this));
            if (entry.getModalView() == ONLY_DIALOG) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                // Side margins are 5% of the width and the top margin starts at 10% of the height;
                // for example, on a 1080x1920 screen lMargin is 54 and tMargin starts at 192.
                int lMargin = (int) (0.05 * dm.widthPixels);
                int tMargin = (int) (0.10 * dm.heightPixels);
                // If the screen is taller than a 2:3 box across the inset width, the box is
                // centred vertically instead. For 1080x1920 the inset width is 972 and the box
                // height is 1458, so tMargin becomes (1920-1458)/2 = 231.
                if (dm.heightPixels > ((dm.widthPixels - 2 * lMargin) * 3 / 2)) {
                    tMargin = (dm.heightPixels - (dm.widthPixels - 2 * lMargin) * 3 / 2) / 2;
                }
                closeButton = findViewById(R.id.activity_close);
                closeButton.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.GONE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView
                        .getLayoutParams();
                layoutParams.leftMargin = lMargin;
                layoutParams.topMargin = tMargin;
                layoutParams.rightMargin = lMargin;
                layoutParams.bottomMargin = tMargin;
                webView.setLayoutParams(layoutParams);
                layoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                // The close button's top and right margins are set 27 less than the web view's top
                // and side margins.
                layoutParams.topMargin = tMargin - 27;
                layoutParams.rightMargin = lMargin - 27;
                closeButton.setLayoutParams(layoutParams);
                closeButton.setOnClickListener(this);
            }
            // Settings come from FileChooserActivity, and the chrome client routes page file
            // uploads to the image picker.
            configureWebSettings(webView.getSettings());
            webView.setWebViewClient(new EntryWebViewClient(this));
            webView.setWebChromeClient(new FileChooserWebChromeClient());
            webView.loadUrl(entry.getUrl());
        }
    }

    void updateViewState(int state) {
        // State 0 shows the WebView and reloads it, state 1 shows the no-network layout, and other
        // values change nothing.
        switch (state) {
            case 0:
                webView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                webView.reload();
                break;
            case 1:
                webView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_close:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first; only with no earlier page does the default
        // key handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void finish() {
        // The result is RESULT_OK with no data on every close, including the early close when the
        // entry is missing.
        setResult(RESULT_OK, null);
        super.finish();
        // Called after super.finish so the fade animations replace the default closing transition.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    private void showShareDialog(ShareModel model) {
        if (entry != null) {
            // The activity id is added only when an entry is present; the source type is always
            // set to 1000.
            model.setActId(entry.getActId());
        }
        model.setSrcType(1000);
        // Only one share dialog is open at a time, so any dialog still showing is cancelled before
        // the new one is built.
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.cancel();
            shareDialog = null;
        }
        shareDialog = new BottomShareDialog(this, model);
        shareDialog.show();
    }

    public void handleShareUrl(String url) {
        // Parses the query string of the URL into name/value pairs, decoding them as UTF-8.
        List<NameValuePair> parseList = URLEncodedUtils.parse(URI.create(url), "UTF-8");
        JSONObject jsonObject = new JSONObject();
        for (NameValuePair pair : parseList) {
            String key = pair.getName();
            String value = pair.getValue();
            try {
                // JSONObject.put replaces an earlier value on a repeated key, so the last
                // occurrence wins, and every value is stored as a string.
                jsonObject.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ShareModel shareModel = null;
        try {
            // Gson maps the JSON keys onto ShareModel fields; a conversion error leaves shareModel
            // null, and then no dialog is shown.
            shareModel = GsonHelper.getInstance().fromJson(jsonObject.toString(), ShareModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (shareModel != null) {
            showShareDialog(shareModel);
        }
    }
}
