/*
 * Sina Weibo share channel, type 5. The request goes into ShareConfigHolder's third-share slot,
 * and openShare routes to the share screen or the sign-in screen depending on the stored access
 * token.
 */
package com.obbelix.bangbang.share.platform;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.obbelix.bangbang.share.WBAuthActivity;
import com.obbelix.bangbang.share.WBShareActivity;
import com.obbelix.bangbang.share.config.ShareAuthStore;
import com.obbelix.bangbang.share.config.ShareConfigHolder;
import com.obbelix.bangbang.share.model.ShareData;

public class SinaWeiboPlatform extends SharePlatform {
    public SinaWeiboPlatform(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SinaWeibo";
    }

    @Override
    public int getChannelType() {
        return 5;
    }

    @Override
    public void shareBySdk(ShareRequest request) {
        ShareConfigHolder.getInstance().setThirdShare(request);
    }

    @Override
    public void openShare(ShareData shareData) {
        Oauth2AccessToken access = ShareAuthStore.readAccessToken(context);
        // A missing token, or one whose session is no longer valid, sends the user to
        // WBAuthActivity; only a valid session opens WBShareActivity directly.
        if (access != null && access.isSessionValid()) {
            Intent intent = new Intent(context, WBShareActivity.class);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, WBAuthActivity.class);
            context.startActivity(intent);
        }
    }
}
