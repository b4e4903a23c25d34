/*
 * Every overload leaves UploadService untouched. The reply overload only calls isSuccess on a
 * non-null reply and ignores the returned value.
 */
package com.obbelix.bangbang.service;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;

class UploadServiceCallback implements n.a<BBObject> {
    final UploadService uploadService;

    UploadServiceCallback(UploadService uploadService) {
        this.uploadService = uploadService;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError volleyError) {

    }

    @Override
    public void a(BBObject response) {
        if (response != null) {
            response.isSuccess();
        }
    }
}
