/*
 * A Volley response listener for one image upload that reports 0 or -1 to an UploadCallback. On
 * success it passes the returned image URL to UploadService.moveToCache.
 */
package com.obbelix.bangbang.live;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveImgUploadResult;
import com.obbelix.bangbang.service.UploadService;

class UploadResponseListener implements n.b<BBObject> {

    /**
     * postUpload fills this with the image path, not a room id.
     */
    private final String roomId;
    private final LiveTools.UploadCallback callback;

    UploadResponseListener(String roomId, LiveTools.UploadCallback callback) {
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void a(BBObject t) {
        if (t.isSuccess()) {
            // The cast holds because postUpload parses responses as LiveImgUploadResult.
            LiveImgUploadResult result = (LiveImgUploadResult) t;
            UploadService.moveToCache(roomId, result.getImageUrl());
            if (callback != null) {
                callback.onResult(0);
            }
        } else {
            if (callback != null) {
                callback.onResult(-1);
            }
        }
    }

    @Override
    public void a() {

    }

    @Override
    public void a(VolleyError error) {
        if (callback != null) {
            callback.onResult(-1);
        }
    }

    @Override
    public void a(float progress) {

    }
}
