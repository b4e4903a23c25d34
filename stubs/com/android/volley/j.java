// Stand-in for the obfuscated HTTP library (a volley fork): the network response (obfuscated
// NetworkResponse): a = status code, b = body bytes, c = response headers.
package com.android.volley;

import java.util.Map;

public class j {
    public final int a;

    public final byte[] b;

    public final Map<String, String> c;

    public j(int statusCode, byte[] data, Map<String, String> headers) {
        this.a = statusCode;
        this.b = data;
        this.c = headers;
    }
}
