// Stand-in for the Weibo SDK's single sign-on handler (com.sina.weibo.sdk.auth.sso.SsoHandler). Weibo
// sign-in is not rebuilt: authorize reports a missing Weibo client through onWeiboException, or,
// with the client installed, a cancelled sign-in through onCancel.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity activity;
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.activity = activity;
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        if (listener == null) {
            return;
        }
        if (!isWeiboInstalled()) {
            listener.onWeiboException(new WeiboException("Weibo client is not installed"));
        } else {
            listener.onCancel();
        }
    }

    /**
     * authorize starts no activity, so no result comes back to pass on.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }

    private boolean isWeiboInstalled() {
        try {
            activity.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
