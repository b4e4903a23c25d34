// Stand-in for the obfuscated HTTP library (a volley fork): a response that could not be parsed.
package com.android.volley;

public class ParseError extends VolleyError {

    public ParseError(String message) {
        super(message);
    }

    public ParseError(Throwable cause) {
        super(cause);
    }
}
