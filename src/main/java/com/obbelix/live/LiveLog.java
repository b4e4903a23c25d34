package com.obbelix.live;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 答疑日志：输出到logcat，同时记入当前这次答疑的日志，崩溃或答疑结束时保存
 */
public class LiveLog {

    private static final String TAG = "LiveLog";

    /**
     * The log of the running session; e() appends here once start() has made one.
     */
    private static volatile LiveLog current;

    private final StringBuffer logs = new StringBuffer();

    private final SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * 开始新的一次答疑日志
     */
    public static LiveLog start() {
        current = new LiveLog();
        return current;
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        LiveLog log = current;
        if (log != null) {
            log.append(tag, msg);
        }
    }

    private synchronized void append(String tag, String msg) {
        logs.append(format.format(new Date())).append(' ').append(tag).append(": ").append(msg)
                .append("\r\n");
    }

    public String getLogs() {
        return logs.toString();
    }
}
