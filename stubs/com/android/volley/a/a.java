// Stand-in for the obfuscated HTTP library (a volley fork): shows a loaded bitmap in its view,
// in the listener's own way (an animation, say).
package com.android.volley.a;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface a {
    void a(Bitmap bitmap, ImageView imageView);
}
