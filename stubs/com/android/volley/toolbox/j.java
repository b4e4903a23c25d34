// Stand-in for the obfuscated HTTP library (a volley fork): the image loader (obfuscated
// ImageLoader). A bitmap comes from the cache (b) when it holds the url's key, else from the
// network through the queue; the listener (d) hears of it with a container (c: b() bitmap,
// c() url). A token (e) remembers the url last asked for one view.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.l;
import com.android.volley.n;

import java.security.MessageDigest;

public class j {

    /**
     * The bitmap cache: a(key) get, a(key, width, height) get from memory only, a() clear
     * memory, a(key, bitmap) put, b(key) held on disk, c(key) remove.
     */
    public interface b {
        Bitmap a(String key);

        Bitmap a(String key, int width, int height);

        void a();

        void a(String key, Bitmap bitmap);

        boolean b(String key);

        boolean c(String key);
    }

    /**
     * One image load: the bitmap once it is there, and its url.
     */
    public static class c {
        private Bitmap bitmap;
        private final String url;
        private Request<?> request;

        c(Bitmap bitmap, String url) {
            this.bitmap = bitmap;
            this.url = url;
        }

        public Bitmap b() {
            return bitmap;
        }

        public String c() {
            return url;
        }

        public void cancel() {
            if (request != null) {
                request.cancel();
            }
        }
    }

    /**
     * Image listener: a(container, isImmediate) with the bitmap (first call at once, with the
     * cached bitmap or none), a(VolleyError) when the load fails.
     */
    public interface d<T> extends n.a<T> {
        void a(c container, boolean isImmediate);
    }

    /**
     * A view's token: a is the url last asked for, b the load still under way.
     */
    public static class e {
        public String a;
        public c b;
    }

    private final l queue;

    private final b cache;

    public j(l queue, b cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /**
     * A listener that shows the bitmap in the view, the default image while it loads and the
     * error image when it fails (a resource id of 0 shows none).
     */
    public static d<Bitmap> a(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new d<Bitmap>() {
            @Override
            public void a(c container, boolean isImmediate) {
                if (container.b() != null) {
                    view.setImageBitmap(container.b());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void a() {
            }

            @Override
            public void a(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }

            @Override
            public void a(Bitmap response) {
            }
        };
    }

    public c a(e token, String url, d<Bitmap> listener, Bitmap.Config config) {
        return a(token, url, null, listener, config);
    }

    public c a(e token, String url, String tag, final d<Bitmap> listener, Bitmap.Config config) {
        if (token != null) {
            if (token.b != null && !url.equals(token.b.c())) {
                token.b.cancel();
            }
            token.a = url;
            token.b = null;
        }
        final String key = cacheKey(url);
        Bitmap cached = cache.a(key);
        if (cached != null) {
            c container = new c(cached, url);
            listener.a(container, true);
            return container;
        }
        final c container = new c(null, url);
        if (token != null) {
            token.b = container;
        }
        listener.a(container, true);
        ImageRequest request = new ImageRequest(url, config, new n.a<Bitmap>() {
            @Override
            public void a() {
                listener.a();
            }

            @Override
            public void a(VolleyError error) {
                listener.a(error);
            }

            @Override
            public void a(Bitmap bitmap) {
                cache.a(key, bitmap);
                container.bitmap = bitmap;
                listener.a(container, false);
            }
        });
        request.setTag(tag);
        container.request = request;
        queue.a(request);
        return container;
    }

    /**
     * The cached bitmap of the url, or null.
     */
    public Bitmap b(String url) {
        return cache.a(cacheKey(url));
    }

    /**
     * Caches a bitmap under the url.
     */
    public void a(Bitmap bitmap, String url) {
        cache.a(cacheKey(url), bitmap);
    }

    /**
     * Whether the url's bitmap is stored in the cache.
     */
    public boolean c(String url) {
        return cache.b(cacheKey(url));
    }

    /**
     * The cache key of a url: its MD5 in hex, usable as a file name.
     */
    static String cacheKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return String.valueOf(url.hashCode());
        }
    }

    /**
     * Loads and decodes one image.
     */
    private static class ImageRequest extends Request<Bitmap> {
        private final Bitmap.Config config;

        ImageRequest(String url, Bitmap.Config config, n.a<Bitmap> listener) {
            super(0, url, listener);
            this.config = config;
        }

        @Override
        protected n<Bitmap> a(com.android.volley.j response) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = config;
                Bitmap bitmap = BitmapFactory.decodeByteArray(response.b, 0, response.b.length, options);
                if (bitmap == null) {
                    return n.a(new ParseError("image not decodable"));
                }
                return n.a(bitmap, g.a(response));
            } catch (OutOfMemoryError e) {
                return n.a(new ParseError(e));
            }
        }

        @Override
        protected void a(Bitmap response) {
            f_3.a(response);
        }
    }
}
