// Stand-in for the obfuscated HTTP library (a volley fork): the HTTP stack (obfuscated
// HttpClientStack). Requests go out through HttpURLConnection: GET, a form POST, or a multipart
// POST when the request carries a file; a gzip body is unpacked. The session cookies live in the
// given client's cookie store: sent with each request, updated from Set-Cookie.
package com.android.volley.toolbox;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.j;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

public class e implements h {

    private static final int CONNECT_TIMEOUT_MS = 20000;

    private static final int READ_TIMEOUT_MS = 30000;

    private final DefaultHttpClient client;

    public e(DefaultHttpClient client) {
        this.client = client;
    }

    @Override
    public j performRequest(Request<?> request) throws IOException, VolleyError {
        URL url = new URL(request.getUrl());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
        connection.setReadTimeout(READ_TIMEOUT_MS);
        connection.setUseCaches(false);
        connection.setDoInput(true);
        try {
            for (Map.Entry<String, String> header : request.j().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            String cookieHeader = cookieHeader(url);
            if (cookieHeader.length() > 0) {
                connection.setRequestProperty("Cookie", cookieHeader);
            }

            Request.a fileEntry = request.b();
            if (fileEntry != null) {
                writeMultipart(connection, request, fileEntry);
            } else if (request.getMethod() == 0) {
                connection.setRequestMethod("GET");
            } else {
                connection.setRequestMethod("POST");
                byte[] body = request.r();
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", request.getBodyContentType());
                    connection.setFixedLengthStreamingMode(body.length);
                    OutputStream out = connection.getOutputStream();
                    out.write(body);
                    out.close();
                }
            }

            int status = connection.getResponseCode();
            Map<String, String> headers = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() == null || field.getValue() == null || field.getValue().isEmpty()) {
                    continue;
                }
                headers.put(field.getKey(), field.getValue().get(0));
                if ("Set-Cookie".equalsIgnoreCase(field.getKey())) {
                    for (String setCookie : field.getValue()) {
                        storeCookies(url, setCookie);
                    }
                }
            }
            byte[] data = readBody(connection, status, headers);
            if (status < 200 || status > 299) {
                throw new VolleyError(status + " " + connection.getResponseMessage());
            }
            return new j(status, data, headers);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] readBody(HttpURLConnection connection, int status, Map<String, String> headers)
            throws IOException {
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        if (in == null) {
            return new byte[0];
        }
        if ("gzip".equalsIgnoreCase(headers.get("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * Sends the parameters and the file as multipart/form-data, reporting the share of the file
     * sent so far.
     */
    private static void writeMultipart(HttpURLConnection connection, Request<?> request, Request.a fileEntry)
            throws IOException, VolleyError {
        File file = new File(fileEntry.getPath());
        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        Map<String, String> params = request.o();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null || param.getValue() == null) {
                    continue;
                }
                head.append("--").append(boundary).append("\r\n")
                        .append("Content-Disposition: form-data; name=\"").append(param.getKey()).append("\"\r\n")
                        .append("Content-Type: text/plain; charset=UTF-8\r\n\r\n")
                        .append(param.getValue()).append("\r\n");
            }
        }
        String fileName = fileEntry.getFileName() != null ? fileEntry.getFileName() : file.getName();
        String mimeType = fileEntry.getMimeType() != null ? fileEntry.getMimeType() : "application/octet-stream";
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(fileEntry.getName())
                .append("\"; filename=\"").append(fileName).append("\"\r\n")
                .append("Content-Type: ").append(mimeType).append("\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");
        long fileLength = file.length();

        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setFixedLengthStreamingMode(headBytes.length + fileLength + tailBytes.length);
        OutputStream out = connection.getOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            out.write(headBytes);
            byte[] buffer = new byte[8192];
            long sent = 0;
            int lastPercent = -1;
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                sent += count;
                int percent = fileLength == 0 ? 100 : (int) (sent * 100 / fileLength);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    request.postProgress(percent / 100f);
                }
            }
            out.write(tailBytes);
        } finally {
            in.close();
            out.close();
        }
    }

    private String cookieHeader(URL url) {
        StringBuilder header = new StringBuilder();
        Date now = new Date();
        String host = url.getHost();
        String path = url.getPath().length() == 0 ? "/" : url.getPath();
        for (Cookie cookie : client.getCookieStore().getCookies()) {
            if (cookie.isExpired(now)) {
                continue;
            }
            String domain = cookie.getDomain();
            boolean domainMatches = domain == null || host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase());
            boolean pathMatches = cookie.getPath() == null || path.startsWith(cookie.getPath());
            if (domainMatches && pathMatches) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    private void storeCookies(URL url, String setCookie) {
        List<HttpCookie> parsed;
        try {
            parsed = HttpCookie.parse(setCookie);
        } catch (IllegalArgumentException e) {
            return;
        }
        for (HttpCookie httpCookie : parsed) {
            BasicClientCookie cookie = new BasicClientCookie(httpCookie.getName(), httpCookie.getValue());
            String domain = httpCookie.getDomain();
            if (domain != null && domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            cookie.setDomain(domain != null ? domain : url.getHost());
            cookie.setPath(httpCookie.getPath() != null ? httpCookie.getPath() : "/");
            if (httpCookie.getMaxAge() >= 0) {
                cookie.setExpiryDate(new Date(System.currentTimeMillis() + httpCookie.getMaxAge() * 1000L));
            }
            client.getCookieStore().addCookie(cookie);
        }
        client.getCookieStore().clearExpired(new Date());
    }

    @Override
    public WenbaCookies a() {
        WenbaCookies cookies = new WenbaCookies();
        for (Cookie stored : client.getCookieStore().getCookies()) {
            WenbaCookies.Cookie cookie = new WenbaCookies.Cookie();
            cookie.name = stored.getName();
            cookie.value = stored.getValue();
            cookie.domain = stored.getDomain();
            cookie.path = stored.getPath();
            cookie.expiry = stored.getExpiryDate() != null ? stored.getExpiryDate().getTime() : 0;
            cookies.add(cookie);
        }
        return cookies;
    }

    @Override
    public void a(WenbaCookies cookies) {
        client.getCookieStore().clear();
        if (cookies == null || cookies.getCookies() == null) {
            return;
        }
        for (WenbaCookies.Cookie stored : cookies.getCookies()) {
            BasicClientCookie cookie = new BasicClientCookie(stored.name, stored.value);
            cookie.setDomain(stored.domain);
            cookie.setPath(stored.path);
            if (stored.expiry != 0) {
                cookie.setExpiryDate(new Date(stored.expiry));
            }
            client.getCookieStore().addCookie(cookie);
        }
    }
}
