/*
 * Computes MD5 digests of files, streams or byte arrays, and turns them into strings by passing
 * the digest bytes to ByteFormatter.format. The hash methods wrap the digest methods, so a file
 * and a byte array with the same content give equal strings.
 */
package com.belvolia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileHasher {

    public static String hashFile(File file) throws Exception {
        return ByteFormatter.format(digestStream(new FileInputStream(file)));
    }

    /**
     * read returns -1 only at end of stream, which ends the loop. If all reads succeed, this
     * method closes the stream itself, so callers must not use it afterwards.
     */
    public static byte[] digestStream(InputStream in) throws Exception {
        int len;
        byte[] buffer = new byte[4096];
        MessageDigest digest = MessageDigest.getInstance("MD5");
        // Read until end of stream; zero-length reads keep looping
        do {
            len = in.read(buffer);
            if (len > 0) {
                digest.update(buffer, 0, len);
            }
        } while (len != -1);
        in.close();
        return digest.digest();
    }

    public static byte[] digestBytes(byte[] bytes) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        digest.update(bytes, 0, bytes.length);
        return digest.digest();
    }

    public static String hashStream(InputStream in) throws Exception {
        return ByteFormatter.format(FileHasher.digestStream(in));
    }

    public static String hashBytes(byte[] data) throws Exception {
        return ByteFormatter.format(FileHasher.digestBytes(data));
    }
}
