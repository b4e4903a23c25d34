// Stand-in for the upload SDK's callback (com.upload.callback.UploadCallback): the same events as
// the SDK's listener com.a.a.d under readable names.
package com.upload.callback;

import com.a.a.d;

import org.json.JSONObject;

public abstract class UploadCallback extends d {

    public abstract void onProgress(long progress, long total);

    public abstract void onError(Exception exception);

    public abstract void onResponse(JSONObject response);

    @Override
    public final void a(long complete, long total) {
        onProgress(complete, total);
    }

    @Override
    public final void a(Exception e) {
        onError(e);
    }

    @Override
    public final void a(JSONObject response) {
        onResponse(response);
    }
}
