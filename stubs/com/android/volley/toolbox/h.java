// Stand-in for the obfuscated HTTP library (a volley fork): the HTTP stack (obfuscated HttpStack)
// that performs a request and keeps the session cookies.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.j;

import java.io.IOException;

public interface h {

    /**
     * Sends the request and returns the response; throws on a network failure or an HTTP error.
     */
    j performRequest(Request<?> request) throws IOException, VolleyError;

    /**
     * The cookies the server has set so far.
     */
    WenbaCookies a();

    /**
     * Replaces the cookies; null clears them.
     */
    void a(WenbaCookies cookies);
}
