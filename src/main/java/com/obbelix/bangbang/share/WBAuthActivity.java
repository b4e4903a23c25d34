/*
 * Weibo authorization step of the share flow. It runs SSO authorization for the share request held
 * in ShareConfigHolder, saves a valid token through ShareAuthStore, and opens WBShareActivity,
 * which reads that token back. A cancel, an invalid token or an SDK exception is reported to the
 * request's listener, and every outcome finishes this activity.
 */
package com.obbelix.bangbang.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmread.xueba.R;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.obbelix.bangbang.share.config.ShareAuthStore;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.platform.ShareRequest;

public class WBAuthActivity extends Activity {
    private Oauth2AccessToken accessToken;
    private SsoHandler ssoHandler;
    private AuthInfo authInfo;

    /**
     * Read from ShareConfigHolder in onCreate and possibly null, so each callback checks both it
     * and its listener before reporting.
     */
    private ShareRequest shareTask;

    private void startWeiboShare() {
        Intent i = new Intent(this, WBShareActivity.class);
        startActivity(i);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the SSO handler, which completes the authorization and
        // calls WeiboAuthCallback.
        if (this.ssoHandler != null)
            this.ssoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.shareTask = ShareConfigHolder.getInstance().getThirdShare();
        // The last argument lists the permission scopes requested during authorization.
        this.authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "http://m.learnportal.example", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        this.ssoHandler = new SsoHandler(this, this.authInfo);
        // Authorization starts at once, and WeiboAuthCallback decides what happens next.
        this.ssoHandler.authorize(new WBAuthActivity.WeiboAuthCallback());
    }

    class WeiboAuthCallback implements WeiboAuthListener {
        WeiboAuthCallback() {
        }

        @Override
        public void onCancel() {
            if ((shareTask != null) && (shareTask.getParams() != null)) {
                shareTask.getParams().onShareCancel(shareTask.getPlatform(), -1);
            }
            WBAuthActivity.this.finish();
        }

        @Override
        public void onComplete(Bundle values) {
            accessToken = Oauth2AccessToken.parseAccessToken(values);
            // Only a session-valid token is stored and used. Otherwise the user sees a failure
            // toast, with the returned code appended when there is one, and the listener receives
            // a bare Throwable.
            if (WBAuthActivity.this.accessToken.isSessionValid()) {
                ShareAuthStore.saveAccessToken(WBAuthActivity.this, WBAuthActivity.this.accessToken);
                WBAuthActivity.this.startWeiboShare();
            } else {
                String code = values.getString("code");
                String message = WBAuthActivity.this.getString(R.string.weibosdk_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(WBAuthActivity.this, message, Toast.LENGTH_LONG).show();

                if ((shareTask != null) && (shareTask.getParams() != null)) {
                    shareTask.getParams().onShareError(shareTask.getPlatform(), -1, new Throwable());
                }
            }
            // Finishes on both branches; on success this happens after WBShareActivity has been
            // started.
            WBAuthActivity.this.finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            if ((shareTask != null) && (shareTask.getParams() != null)) {
                shareTask.getParams().onShareError(shareTask.getPlatform(), -1, e);
            }
            WBAuthActivity.this.finish();
        }
    }
}
