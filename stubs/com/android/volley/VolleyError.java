// Stand-in for the obfuscated HTTP library (a volley fork): the error handed to a request's
// listener when the network, the server or the parsing fails.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError() {
    }

    public VolleyError(String message) {
        super(message);
    }

    public VolleyError(String message, Throwable cause) {
        super(message, cause);
    }

    public VolleyError(Throwable cause) {
        super(cause);
    }
}
