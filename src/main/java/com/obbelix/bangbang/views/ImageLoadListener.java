/*
 * Volley image callback for one ImageTouchView and one url. A failure posts message 10003 to
 * owner.handler, and ImageTouchHandler turns that into a placeholder. A response is used only when
 * container.c() equals url, ignoring case, and container.b() is non-null. It then becomes
 * owner.currentBitmap and the bitmap of owner.imageTarget.
 */
package com.obbelix.bangbang.views;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;

class ImageLoadListener implements com.android.volley.toolbox.j.d<Bitmap>{
    final ImageTouchView owner;
    private final String url;

    ImageLoadListener(ImageTouchView view, String url) {
        owner = view;
        this.url = url;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {
        owner.handler.sendEmptyMessage(10003);
    }

    @Override
    public void a(com.android.volley.toolbox.j.c container, boolean isImmediate) {
        try {
            if (container.c().equalsIgnoreCase(url)) {
                if (container.b() != null) {
                    owner.setLoading(true);
                    owner.currentBitmap = container.b();
                    owner.imageTarget.setBitmap(container.b());
                    owner.setLoading(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void a(Bitmap bitmap) {
		
	}
}
