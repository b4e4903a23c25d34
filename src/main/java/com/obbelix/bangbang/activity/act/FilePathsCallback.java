package com.obbelix.bangbang.activity.act;

import android.net.Uri;
import android.webkit.ValueCallback;

/**
 * Passes the one picked image to a callback that takes an array, as onShowFileChooser's does.
 */
class FilePathsCallback implements ValueCallback<Uri> {

    private final ValueCallback<Uri[]> callback;

    FilePathsCallback(ValueCallback<Uri[]> callback) {
        this.callback = callback;
    }

    @Override
    public void onReceiveValue(Uri uri) {
        callback.onReceiveValue(uri == null ? null : new Uri[]{uri});
    }
}
