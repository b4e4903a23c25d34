package com.obbelix.bangbang.activity.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.user.LoginRegisterActivity;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.share.BottomShareDialog;
import com.obbelix.bangbang.share.model.ShareModel;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

/**
 * 积分商城：the mall's pages in a WebView. The page in front answers the mall's requests
 * (WebViewActivity.callback); the menu shares what the page set, the second menu opens the
 * conversion centre.
 */
public class CreditMallActivity extends WebViewActivity implements WebViewActivity.WebViewCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        callback = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        callback = this;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (callback == this) {
            callback = null;
        }
        super.onDestroy();
    }

    /**
     * A signed-in user gets a fresh sign-in address for the page; otherwise the login screen
     * opens.
     */
    @Override
    public void onLoginRequested(WebView view, String url) {
        if (UserSession.getCurrentProfile() != null) {
            fetchRedirectUrl(url);
        } else {
            startActivity(new Intent(this, LoginRegisterActivity.class));
        }
    }

    @Override
    public void onCodeCopied(WebView view, String code) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, code));
        ToastUtil.showToast(getApplicationContext(), R.string.credit_mall_code_copied);
    }

    @Override
    public void onLocalRefreshRequested(WebView view, String url) {
        if (StringUtils.isNotEmpty(url)) {
            view.loadUrl(url);
        } else {
            view.reload();
        }
    }

    @Override
    public void menuListener(View v) {
        ShareModel model = new ShareModel();
        model.setTitle(shareTitle);
        model.setContent(shareContent);
        model.setShareUrl(shareLink);
        model.setImgUrl(shareImage);
        // 全部渠道
        model.setChannel(0x3F);
        dismissShareDialog();
        shareDialog = new BottomShareDialog(this, model);
        shareDialog.show();
    }

    @Override
    public void menu2Listener(View v) {
        startActivity(new Intent(this, ConvertCentreActivity.class));
    }
}
