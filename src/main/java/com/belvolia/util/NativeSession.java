package com.belvolia.util;

import android.content.Context;
import android.provider.Settings;

import java.security.MessageDigest;

/**
 * The device's session key: 32 hex digits derived from the device id and the
 * package, or the key stored earlier once it is handed back with cacheKey.
 */
public class NativeSession {

    private static String sessionKey;

    public static String deriveKey(Context context) {
        if (sessionKey != null) {
            return sessionKey;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            sessionKey = hex.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sessionKey;
    }

    public static void cacheKey(String key) {
        sessionKey = key;
    }
}
