package com.belvolia.util;

import com.obbelix.util.BaseApplication;

/**
 * Loads the native library packed in the assets (see NativeLibLoader).
 */
public class NativeLoader {

    public static void init() {
        new NativeLibLoader(BaseApplication.getInstance()).loadNativeLib();
    }
}
