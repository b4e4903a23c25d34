package com.cmcc.migusso.sdk.util;

import android.util.Log;

/**
 * 认证SDK的日志，标签为MiguSSO
 */
public class LogUtil {

    private static final String TAG = "MiguSSO";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
