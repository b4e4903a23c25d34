package com.belvolia.util;

/**
 * Java side of libmgpbase: signs request paths, keeps protected values and
 * encrypts or decrypts request and response data.
 */
public class NativeUtil {

    /**
     * Turns a path code into the signed server path.
     */
    public static native String nativeSign(String path);

    /**
     * Reads a protected value, null when none is kept under the key.
     */
    public static native String nativeHash(String key);

    /**
     * Keeps a protected value under the key; null removes it.
     */
    public static native void nativeSave(String key, String value);

    public static native byte[] nativeEncrypt(byte[] raw);

    public static native byte[] nativeDecrypt(byte[] raw);

    public static native byte[] nativeEncryptTimed(long timeStamp, byte[] raw);

    public static native byte[] nativeDecryptTimed(long timeStamp, byte[] raw);

    public static native String nativeEncodeTimed(long timeStamp, String request);

    /**
     * Reports an event of the given type to the library.
     */
    public static native void sendMessage(int type, String message);
}
