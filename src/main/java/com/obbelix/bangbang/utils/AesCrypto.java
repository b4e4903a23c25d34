package com.obbelix.bangbang.utils;

import android.app.Activity;

public class AesCrypto {

    /**
     * Encrypts with AesCipher's default key; any failure gives "" instead of an exception, so the
     * plain text is never sent in its place.
     */
    public static String encryptSafely(String plain) {
        if (plain == null) {
            return "";
        }
        try {
            return new AesCipher().encrypt(plain);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hands a server-signed order to the app-pay client. No pay client is part of this build: nothing
     * is launched and no result is reported, so the order stays unpaid.
     */
    public static void startPayment(Activity activity, String payInfo) {
    }
}
