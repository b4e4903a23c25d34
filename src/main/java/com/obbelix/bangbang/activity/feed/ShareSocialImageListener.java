/*
 * Receives the share image load for the social detail screen. A response whose c() string matches
 * the requested url, ignoring case, and that carries a bitmap is posted as an
 * ImageResponseRunnable. On a VolleyError it decodes the empty-image drawable and posts a
 * BitmapPostRunnable after 100 ms.
 */
package com.obbelix.bangbang.activity.feed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.j;
import com.cmread.xueba.R;
import com.obbelix.util.BitmapUtils;

class ShareSocialImageListener implements j.d<Bitmap> {
    final ShareSocialDetailActivity activity;

    private final String url;

    ShareSocialImageListener(ShareSocialDetailActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(Bitmap bitmap) {
    }

    @Override
    public void a(VolleyError error) {
        Bitmap bitmap = BitmapUtils.decodeResourceById(activity.getApplicationContext(), R.drawable.respage_img_empty);
        if (bitmap != null) {
            activity.handler.postDelayed(new BitmapPostRunnable(this, bitmap), 100);
        }
    }

    @Override
    public void a(j.c response, boolean arg1) {
        // 请求成功
        try {
            // Responses for any other url are dropped; any exception here, such as one from c(),
            // is printed and ignored.
            if (response.c().equalsIgnoreCase(url)) {
                // 保证URL相同
                Bitmap bitmap = response.b();
                if (bitmap != null) {
                    activity.handler.post(new ImageResponseRunnable(this, response));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
