// Stand-in for the Umeng analytics settings (com.umeng.analytics.AnalyticsConfig): keeps the values
// it is given; nothing is sent.
package com.umeng.analytics;

public class AnalyticsConfig {
    private static boolean encrypt;
    private static String channel;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setChannel(String channelName) {
        channel = channelName;
    }
}
