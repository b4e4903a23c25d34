// Stand-in for the obfuscated HTTP library (a volley fork): shows a loaded bitmap by fading it in
// over the given milliseconds.
package com.android.volley.a;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

public class b implements a {
    private final int durationMillis;

    public b(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    @Override
    public void a(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(durationMillis);
        imageView.startAnimation(fadeIn);
    }
}
