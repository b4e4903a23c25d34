/*
 * Encrypts and decrypts strings and byte arrays with AES/ECB/PKCS5Padding, using one key for both
 * directions. The constructor builds the key once and initializes a separate encrypting Cipher and
 * decrypting Cipher. encrypt turns the string's bytes into ciphertext and then into lowercase hex;
 * decrypt reverses this with hexToBytes and the decrypting cipher. Strings become bytes with the
 * platform default charset in both directions.
 */
package com.obbelix.bangbang.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 是一个对称算法，加密解密都用同一个密钥。
 */
public class AesCipher {
    private static String DEFAULT_KEY = "AES_KEY_PLACEHOLDER";
    /**
     * 加密用的Cipher对象
     */
    private Cipher encryptCipher = null;

    /**
     * 解密用的Cipher对象
     */
    private Cipher decryptCipher = null;

    public AesCipher() throws Exception {
        this(DEFAULT_KEY);  //如果没有设置密钥，则使用默认密钥
    }

    public AesCipher(String key) throws Exception {
        // The key bytes go straight into SecretKeySpec, so Cipher.init accepts them only if they
        // are 16, 24 or 32 bytes long; any other length makes init throw InvalidKeyException.
        byte[] keyBytes = key.getBytes(); // 把字符串转为字节数组
        Key secretKey = buildKey(keyBytes);
        encryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  // 创建一个加密解密执行者
        encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey);    // 指定密钥
        decryptCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");  // 创建一个加密解密执行者
        decryptCipher.init(Cipher.DECRYPT_MODE, secretKey);    // 指定密钥
    }

    /**
     * 把字节数组（byte[]）转换成16进制字符串(String)
     */
    public static String bytesToHex(byte[] bytes) throws Exception {
        int len = bytes.length;
        StringBuffer stringBuffer = new StringBuffer(len * 2);
        for (int i = 0; i < len; i++) {
            // For example, byte -1 gives v = -1, and one pass adds 256 to make 255, written as
            // "ff". Byte 10 gets a "0" and then "a". So every byte yields exactly two hex
            // characters.
            int v = bytes[i];
            while (v < 0) {  // 把负数转换为无符号值
                v += 256;
            }
            if (v < 16) {
                stringBuffer.append("0");  // 不足两位前面补0
            }
            stringBuffer.append(Integer.toString(v, 16));
        }
        return stringBuffer.toString();
    }

    /**
     * 把16进制的字符串转换为byte字节数组
     */
    public static byte[] hexToBytes(String hexString) throws Exception {
        byte[] bytes = hexString.getBytes(); // 把字符串转为字节数组
        int len = bytes.length;
        byte[] result = new byte[len / 2];
        // The string is read in pairs: for "0aff", "0a" becomes 10, and "ff" parses to 255, which
        // the byte cast wraps to -1. With an odd length, the last new String call runs past the
        // array and throws.
        for (int i = 0; i < len; i += 2) {
            String newStr = new String(bytes, i, 2);
            result[i / 2] = (byte) Integer.parseInt(newStr, 16);
        }
        return result;
    }


    private Key buildKey(byte[] keyBytes) throws Exception {
        return new SecretKeySpec(keyBytes, "AES");
    }

    /**
     * 加密字符串，返回值为十六进制的加密字符串。
     */
    public String encrypt(String string) throws Exception {
        byte[] encrypt = encryptBytes(string.getBytes());
        return bytesToHex(encrypt);  // 加密完毕后把byte[]换成字符串返回。
    }

    /**
     * 加密byte[]
     */
    public byte[] encryptBytes(byte[] bytes) throws Exception {
        return encryptCipher.doFinal(bytes);  //加密
    }

    /**
     * 解密16进制的字符串得到解密后的字符串。
     */
    public String decrypt(String string) throws Exception {
        byte[] bytes = hexToBytes(string);  //现将16进制转成byte[]
        byte[] decrypt = decryptBytes(bytes);  //再解密
        return new String(decrypt); // 解密完毕后把byte[]换成字符串返回。
    }
    public byte[] decryptBytes(byte[] bytes) throws Exception {
        return decryptCipher.doFinal(bytes);
    }
}
