// Stand-in for the obfuscated HTTP library (a volley fork): one HTTP request. Method 0 is GET,
// 1 POST with the form parameters of o(), 4 POST with a file entry (b()) sent as multipart.
// Subclasses turn the network response into their result (a(j)) and hand it on (a(T)).
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    /**
     * A file sent with the request: form field name, local path, mime type and the file name
     * given to the server (the local file's name when null).
     */
    public static class a {
        private final String name;
        private final String path;
        private final String mimeType;
        private final String fileName;

        public a(String name, String path, String mimeType, String fileName) {
            this.name = name;
            this.path = path;
            this.mimeType = mimeType;
            this.fileName = fileName;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getMimeType() {
            return mimeType;
        }

        public String getFileName() {
            return fileName;
        }
    }

    private final int method;

    private final String url;

    protected n.a<T> f_3;

    private Object tag;

    private volatile boolean canceled;

    l queue;

    public Request(int method, String url, n.a<T> listener) {
        this.method = method;
        this.url = url;
        this.f_3 = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Lets a subclass replace a network error with its own before it is delivered.
     */
    protected VolleyError a(VolleyError volleyError) {
        return volleyError;
    }

    /**
     * Parses the network response on a worker thread.
     */
    protected abstract n<T> a(j networkResponse);

    /**
     * Hands the parsed result to the listener on the main thread.
     */
    protected abstract void a(T response);

    /**
     * The file to send, or null.
     */
    public a b() {
        return null;
    }

    /**
     * Extra HTTP headers.
     */
    public Map<String, String> j() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Form parameters of a POST, or null.
     */
    public Map<String, String> o() throws AuthFailureError {
        return null;
    }

    /**
     * The POST body: the parameters of o() form-encoded in UTF-8, or null without parameters.
     */
    public byte[] r() throws AuthFailureError {
        Map<String, String> params = o();
        if (params == null || params.size() == 0) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return encoded.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    void deliverStart() {
        if (f_3 != null) {
            f_3.a();
        }
    }

    void deliverError(VolleyError error) {
        if (f_3 != null) {
            f_3.a(error);
        }
    }

    /**
     * Reports upload progress (0 to 1) on the main thread to a listener that takes it.
     */
    public void postProgress(final float progress) {
        if (f_3 instanceof n.b && queue != null && !canceled) {
            queue.post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        ((n.b<T>) f_3).a(progress);
                    }
                }
            });
        }
    }
}
