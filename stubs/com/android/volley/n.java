// Stand-in for the obfuscated HTTP library (a volley fork): a parsed response (obfuscated
// Response) and its listeners. n.a: a() when the request starts, a(VolleyError) on failure,
// a(T) with the result. n.b adds a(float) with the upload progress from 0 to 1.
package com.android.volley;

import java.util.Map;

public class n<T> {

    public interface a<T> {
        void a();

        void a(VolleyError error);

        void a(T response);
    }

    public interface b<T> extends a<T> {
        void a(float progress);
    }

    final T result;

    final Map<String, String> headers;

    final VolleyError error;

    private n(T result, Map<String, String> headers, VolleyError error) {
        this.result = result;
        this.headers = headers;
        this.error = error;
    }

    /**
     * A successful response with its result and the headers it came with.
     */
    public static <T> n<T> a(T result, Map<String, String> headers) {
        return new n<T>(result, headers, null);
    }

    /**
     * A failed response.
     */
    public static <T> n<T> a(VolleyError error) {
        return new n<T>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
