/*
 * Handles the reply to the mall-address request that WebViewActivity.fetchRedirectUrl sends. The
 * no-argument a() shows loading. The error overload hides loading and toasts the error text. The
 * BBObject overload hides loading and loads the returned address into the activity's WebView. Both
 * of those overloads do nothing once the activity has been destroyed.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Context;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.CreditMallUrl;
import com.obbelix.util.StringUtils;
import com.obbelix.util.ToastUtil;

class CreditMallCallback implements com.android.volley.n.a<BBObject> {
    final WebViewActivity activity;

    CreditMallCallback(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override
    public void a() {
        this.activity.showLoading();
    }

    @Override
    public void a(VolleyError volleyError) {
        if (!this.activity.hasBeenDestroyed()) {
            this.activity.dismissLoading();
            ToastUtil.showToast((Context) this.activity, volleyError.getMessage());
        }
    }

    @Override
    public void a(BBObject bBObject) {
        if (!this.activity.hasBeenDestroyed()) {
            this.activity.dismissLoading();
            if (bBObject != null) {
                // The cast relies on the request being built with CreditMallUrl.class, as
                // fetchRedirectUrl does. A missing or empty address shows the no-network toast and
                // loads nothing.
                CreditMallUrl creditMallUrl = (CreditMallUrl) bBObject;
                if (creditMallUrl == null || StringUtils.isEmpty(creditMallUrl.getUrl())) {
                    ToastUtil.showToast(this.activity, R.string.convert_centre_no_network_toast);
                } else {
                    // Stored in pageUrl so that handleUrl later compares links against this page
                    // and its host.
                    this.activity.pageUrl = creditMallUrl.getUrl();
                    if (StringUtils.isNotEmpty(this.activity.pageUrl)) {
                        this.activity.webView.loadUrl(this.activity.pageUrl);
                    } else {
                        this.activity.finish();
                    }
                }
            }
        }
    }
}
