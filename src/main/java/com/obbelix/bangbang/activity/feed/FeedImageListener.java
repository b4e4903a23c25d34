/*
 * Image-load callbacks that set the activity's corner image. On error the empty placeholder
 * drawable is decoded and used if decoding gives a bitmap. On a delivered container its b() bitmap
 * is used only when c() equals url ignoring case. The remaining callbacks are empty.
 */
package com.obbelix.bangbang.activity.feed;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.util.BitmapUtils;

class FeedImageListener implements com.android.volley.toolbox.j.d<Bitmap> {

    final FeedSearchActivity activity;
    private final String url;

    FeedImageListener(FeedSearchActivity feedSearchActivity, String url) {
        activity = feedSearchActivity;
        this.url = url;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {
        Bitmap bitmap = BitmapUtils.decodeResourceById(activity.getApplicationContext(), R.drawable.respage_img_empty);
        if (bitmap != null)
            activity.setCornerImageBorder(bitmap);
    }

    @Override
    public void a(com.android.volley.toolbox.j.c imageContainer, boolean isImmediate) {
        Bitmap bitmap = null;
        try {
            // Matching on url ignores deliveries for any other image. Any exception here is
            // printed and swallowed, leaving the current image unchanged.
            if (imageContainer.c().equalsIgnoreCase(url)) {
                bitmap = imageContainer.b();
                if (bitmap != null)
                    activity.setCornerImageBorder(bitmap);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void a(Bitmap bitmap) {

    }
}
