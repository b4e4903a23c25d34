/*
 * Records which boot picture URL is in the image cache once its download completes, using the url
 * and cache key passed in by ConfigManager.cacheImage. a(j.c, boolean) compares response.c() with
 * url, ignoring case, and requires response.b() to be non-null. Only then does it store the url in
 * the preference that matches the key.
 */
package com.obbelix.bangbang.utils;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.SharedPrefs;

class CoverImageListener implements com.android.volley.toolbox.j.d<Bitmap> {

    final ConfigManager manager;

    private final String url;

    private final String key;

    CoverImageListener(ConfigManager manager, String url, String key) {
        this.manager = manager;
        this.url = url;
        this.key = key;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(Bitmap bitmap) {

    }

    @Override
    public void a(com.android.volley.toolbox.j.c response,boolean isImmediate) {
        // Any exception here is printed and swallowed, leaving the preference unchanged.
        try {
            if (response.c().equalsIgnoreCase(url) && response.b() != null) {
                if ("cover_image_key".equals(key)) {
                    SharedPrefs.putString("common_prefs",
                            "cover_image_url", url);
                } else if ("birth_cover_image_key".equals(key)) {
                    SharedPrefs.putString("common_prefs",
                            "birth_cover_image_url", url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(VolleyError error) {

    }

}
