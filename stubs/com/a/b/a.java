// Stand-in for the obfuscated upload SDK's uploader (com.a.b.a). a(...) sends the file on a
// worker thread as a multipart POST to the url named in the token's policy, with the token, the
// key, the policy's form ($(key), $(fsize) and $(etag) filled in) and the option fields; the
// listener hears the progress and the server's JSON reply, or the failure, on the main thread.
package com.a.b;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.a.a.d;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class a {

    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "upload-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void a(final Context context, final String token, final String key, final Uri fileUri,
            final c options, final d listener) {
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject response = upload(context, token, key, fileUri, options, listener);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(response);
                        }
                    });
                } catch (final Exception e) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(e);
                        }
                    });
                }
            }
        });
    }

    private static JSONObject upload(Context context, String token, String key, Uri fileUri, c options,
            final d listener) throws Exception {
        String[] parts = token.split(":");
        if (parts.length != 3) {
            throw new IllegalArgumentException("invalid upload token");
        }
        JSONObject policy = new JSONObject(new String(Base64.decode(parts[2], Base64.URL_SAFE), "UTF-8"));
        String url = policy.optString("callbackUrl");

        byte[] data = read(context, fileUri);
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("token", token);
        fields.put("key", key);
        String body = policy.optString("callbackBody");
        if (body.length() > 0) {
            body = body.replace("$(key)", key).replace("$(fsize)", String.valueOf(data.length))
                    .replace("$(etag)", sha1(data));
            for (String pair : body.split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue[0].length() > 0) {
                    fields.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
                }
            }
        }
        if (options != null && options.a != null) {
            fields.putAll(options.a);
        }

        String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        StringBuilder head = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() == null) {
                continue;
            }
            head.append("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(field.getKey()).append("\"\r\n\r\n")
                    .append(field.getValue()).append("\r\n");
        }
        head.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"file\"; filename=\"").append(key).append("\"\r\n")
                .append("Content-Type: application/octet-stream\r\n\r\n");
        byte[] headBytes = head.toString().getBytes("UTF-8");
        byte[] tailBytes = ("\r\n--" + boundary + "--\r\n").getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            connection.setFixedLengthStreamingMode(headBytes.length + data.length + tailBytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(headBytes);
            final long total = data.length;
            int lastPercent = -1;
            for (int offset = 0; offset < data.length; offset += 8192) {
                int count = Math.min(8192, data.length - offset);
                out.write(data, offset, count);
                final long sent = offset + count;
                int percent = (int) (sent * 100 / total);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.a(sent, total);
                        }
                    });
                }
            }
            out.write(tailBytes);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String reply = in == null ? "" : new String(readAll(in), "UTF-8");
            if (status < 200 || status > 299) {
                throw new IOException("upload failed: " + status + " " + reply);
            }
            return new JSONObject(reply);
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] read(Context context, Uri fileUri) throws IOException {
        InputStream in;
        if ("content".equals(fileUri.getScheme())) {
            in = context.getContentResolver().openInputStream(fileUri);
        } else {
            in = new FileInputStream(new File(fileUri.getPath()));
        }
        return readAll(in);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
