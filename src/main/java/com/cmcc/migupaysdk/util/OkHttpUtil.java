package com.cmcc.migupaysdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migupaysdk.exception.OkhttpException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description: 异步HTTP请求。成功时handler收到what为传入值、obj为应答字符串的消息；
 * 连接出错或超时时what为9999，服务器返回非2xx时what为9998
 */
public class OkHttpUtil {

    /** 连接出错或超时 */
    public static final int NET_ERROR = 9999;

    /** 服务器出错 */
    public static final int SERVER_ERROR = 9998;

    private static final int TIMEOUT = 15000;

    /**
     * @param method  0为GET，1为POST
     * @param body    POST的表单内容，GET时为null
     * @param url     请求地址
     * @param tag     请求标签
     * @param what    成功时消息的what
     * @param handler 接收结果
     */
    public static void stringEnqueueWithHandler(final int method, final String body, String url, String tag,
                                                final int what, final Handler handler) throws OkhttpException {
        if (TextUtils.isEmpty(url)) {
            throw new OkhttpException("url is empty, tag " + tag);
        }
        final URL requestUrl;
        try {
            requestUrl = new URL(url);
        } catch (MalformedURLException e) {
            throw new OkhttpException(e.getMessage());
        }
        new Thread(tag) {
            @Override
            public void run() {
                Message msg;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) requestUrl.openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (method == 1) {
                        connection.setRequestMethod("POST");
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write((body == null ? "" : body).getBytes("UTF-8"));
                        out.close();
                    }
                    int status = connection.getResponseCode();
                    if (status / 100 == 2) {
                        msg = handler.obtainMessage(what, read(connection.getInputStream()));
                    } else {
                        msg = handler.obtainMessage(SERVER_ERROR);
                    }
                    connection.disconnect();
                } catch (IOException e) {
                    msg = handler.obtainMessage(NET_ERROR);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                msg.sendToTarget();
            }
        }.start();
    }

    /**
     * 同stringEnqueueWithHandler，请求期间显示进度框
     */
    public static void stringEnqueueWithHandlerAndDialog(Context context, int method, String body, String url,
                                                         String tag, int what, final Handler handler)
            throws OkhttpException {
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(context);
        progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
        Handler dialogHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                progressDialogUtil.dismiss();
                handler.sendMessage(handler.obtainMessage(msg.what, msg.obj));
            }
        };
        try {
            stringEnqueueWithHandler(method, body, url, tag, what, dialogHandler);
        } catch (OkhttpException e) {
            progressDialogUtil.dismiss();
            throw e;
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
