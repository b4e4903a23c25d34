// Stand-in for the obfuscated HTTP library (a volley fork): reads response headers (obfuscated
// HttpHeaderParser).
package com.android.volley.toolbox;

import com.android.volley.j;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class g {

    private static String header(Map<String, String> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (name.equalsIgnoreCase(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }

    /**
     * The server's time from the Date header in milliseconds, 0 without one.
     */
    public static long a(Map<String, String> headers) {
        String date = header(headers, "Date");
        if (date == null) {
            return 0;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsed = format.parse(date);
            return parsed.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The charset of the Content-Type header; UTF-8 when none is named.
     */
    public static String b(Map<String, String> headers) {
        String contentType = header(headers, "Content-Type");
        if (contentType != null) {
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1].trim().replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }

    /**
     * The headers a parsed response keeps.
     */
    public static Map<String, String> a(j response) {
        return response.c;
    }
}
