package com.belvolia.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;

public class SignatureUtil {

    /**
     * The first signing certificate of the running package, or an empty array when the package
     * manager gives none.
     */
    @SuppressWarnings("deprecation")
    public static byte[] getSign(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                return info.signatures[0].toByteArray();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * Hex digest of the bytes with the named algorithm ("MD5", "SHA1", ...); empty when the
     * algorithm is unknown.
     */
    public static String digest(byte[] bytes, String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            return ByteFormatter.format(md.digest(bytes));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
