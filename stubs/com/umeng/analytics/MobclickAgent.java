// Stand-in for the Umeng analytics agent (com.umeng.analytics.MobclickAgent). It keeps the settings
// it is given and the current session's start time; no analytics data is collected or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean catchUncaughtExceptions;
    private static long sessionContinueMillis = 30000;
    private static long sessionStart;
    private static long lastPause;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setSessionContinueMillis(long millis) {
        sessionContinueMillis = millis;
    }

    /**
     * A resume within sessionContinueMillis of the last pause continues the session; otherwise a
     * new one starts.
     */
    public static synchronized void onResume(Context context) {
        long now = System.currentTimeMillis();
        if (sessionStart == 0 || now - lastPause > sessionContinueMillis) {
            sessionStart = now;
        }
    }

    public static synchronized void onPause(Context context) {
        lastPause = System.currentTimeMillis();
    }

    /**
     * Ends the session before the process is killed.
     */
    public static synchronized void onKillProcess(Context context) {
        sessionStart = 0;
        lastPause = 0;
    }
}
