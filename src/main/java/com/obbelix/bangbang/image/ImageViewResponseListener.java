/*
 * Callback that draws a loaded bitmap into its ImageView only while the view's token still names
 * the same URL, handing the bitmap to the animation listener when there is one. Every other
 * callback ignores its arguments.
 */
package com.obbelix.bangbang.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.a.a;
import com.android.volley.toolbox.j;

class ImageViewResponseListener implements j.d<Bitmap> {
	private final ImageView imageView;
	private final String requestKey;
	private final a listener;

	final ImageLoader imageLoader;

	ImageViewResponseListener(ImageLoader imageLoader, ImageView imageView, String requestKey, a listener) {
		this.imageLoader = imageLoader;
		this.imageView = imageView;
		this.requestKey = requestKey;
		this.listener = listener;
	}

	@Override
	public void a(j.c response, boolean isImmediate) {
		try {
			// Any exception, including a missing tag or one of another type, is caught and logged,
			// leaving the view unchanged.
			j.e imageRequestToken = (j.e) imageView
					.getTag();
			imageRequestToken.b = null;
			String requestTag = imageRequestToken.a;
			// A null field a never matches, and the comparison ignores letter case. When
			// response.b() is null nothing is drawn, and isImmediate is not used.
			if (requestTag != null && requestTag.equalsIgnoreCase(requestKey)) {
				if (response.b() != null) {
					if (listener != null)
						listener.a(response.b(),
								imageView);
					else
						imageView.setImageBitmap(response.b());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void a() {
		// do nothing;
	}
	
	@Override
	public void a(Bitmap t) {
		// do nothing;
	}
	
	@Override
	public void a(VolleyError error) {
		// do nothing;
	}
}
