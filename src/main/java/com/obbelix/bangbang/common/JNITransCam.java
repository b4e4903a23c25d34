/*
 * Static Java front for the trans_cam native library, which is loaded when the class initializes.
 * initEngine and loadModel wrap native setup calls. recognizeBytes passes a gray byte buffer and
 * its size to a native call that returns a string.
 */
package com.obbelix.bangbang.common;

import java.io.File;

public class JNITransCam {
    static {
        System.loadLibrary("trans_cam");
    }

    public static String recognizeBytes(final byte[] gray, int imageWidth, int imageHeight) {
        // Returns "error" for a null buffer or a non-positive pixel count, such as a width of 0.
        if (gray == null || imageWidth * imageHeight <= 0) {
            return "error";
        } else {
            return fun_8122968653ed43eda4f821cf3be9ce27(gray, imageWidth, imageHeight);
        }
    }

    public native static void fun_b40e6d8973aa4f80869bcd0458336260();

    public static void initEngine() {
        fun_b40e6d8973aa4f80869bcd0458336260();
    }

    public static void loadModel(String path) throws Exception {
        // The file must exist before its path is handed to native code; otherwise a plain
        // Exception is thrown.
        if (!(new File(path)).exists()) {
            throw new Exception("plz make sure all these file exist!");
        } else {
            fun_08e33086b5bc4f31a05a1986b712be21(path);
        }
    }

    private native static void fun_08e33086b5bc4f31a05a1986b712be21(String path);

    private native static String fun_8122968653ed43eda4f821cf3be9ce27(byte[] image, int imageWidth,
                                                                      int imageHeight);
}
