// Stand-in for the obfuscated HTTP library (a volley fork): thrown while a request's headers,
// parameters or body are gathered.
package com.android.volley;

public class AuthFailureError extends VolleyError {

    public AuthFailureError() {
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
