// Stand-in for the obfuscated HTTP library (a volley fork): the session cookies in a form that
// gson can store (UserSession keeps them as JSON). a() is the latest expiry time in milliseconds,
// 0 when no cookie has one.
package com.android.volley.toolbox;

import java.util.ArrayList;
import java.util.List;

public class WenbaCookies {

    public static class Cookie {
        public String name;
        public String value;
        public String domain;
        public String path;
        /**
         * Expiry in milliseconds, 0 for a cookie that lasts the session.
         */
        public long expiry;
    }

    private List<Cookie> cookies = new ArrayList<Cookie>();

    public List<Cookie> getCookies() {
        return cookies;
    }

    public void add(Cookie cookie) {
        cookies.add(cookie);
    }

    public long a() {
        long latest = 0;
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                latest = Math.max(latest, cookie.expiry);
            }
        }
        return latest;
    }
}
