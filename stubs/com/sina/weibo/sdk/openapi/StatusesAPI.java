// Stand-in for the Weibo SDK's status (post) API (com.sina.weibo.sdk.openapi.StatusesAPI). The Weibo
// service is not rebuilt: each post is reported as failed through onWeiboException on the main
// thread, and nothing is sent.
package com.sina.weibo.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
    private final Context context;
    private final String appKey;
    private final Oauth2AccessToken accessToken;

    public StatusesAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
        this.context = context;
        this.appKey = appKey;
        this.accessToken = accessToken;
    }

    /**
     * Posts text with an image given by URL. The three optional fields are left null by the app.
     */
    public void uploadUrlText(String status, String imageUrl, String optional1, String optional2,
            String optional3, RequestListener listener) {
        reportUnavailable(listener);
    }

    /**
     * Posts text with an image bitmap. The two optional fields are left null by the app.
     */
    public void upload(String status, Bitmap bitmap, String optional1, String optional2,
            RequestListener listener) {
        reportUnavailable(listener);
    }

    private static void reportUnavailable(final RequestListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onWeiboException(new WeiboException("Weibo service is not available"));
            }
        });
    }
}
