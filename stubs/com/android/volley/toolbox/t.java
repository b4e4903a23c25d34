// Stand-in for the obfuscated HTTP library (a volley fork): builds the request queue and the
// HTTP client whose cookie store the stack uses (obfuscated Volley helper).
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.l;

import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class t {

    private static final int THREAD_COUNT = 4;

    /**
     * A queue running requests on four worker threads through the stack.
     */
    public static l a(Context context, h stack) {
        return new l(stack, THREAD_COUNT);
    }

    /**
     * The client that holds the session cookies. The requests themselves go through
     * HttpURLConnection and the platform's TLS, so the socket factory is not used.
     */
    public static DefaultHttpClient a(SSLSocketFactory sslSocketFactory) {
        return new DefaultHttpClient();
    }
}
