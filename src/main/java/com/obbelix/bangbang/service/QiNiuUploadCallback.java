/*
 * Handles the response to an image upload sent through an external upload library for one task
 * owned by a FeedSearchUploadRunnable. Both the error and the response paths remove the task id
 * from UploadService.uploadingIds. When the response parses, the returned key is appended to the
 * base server URL, and the local image is moved into the cache under that address.
 */
package com.obbelix.bangbang.service;

import com.upload.callback.UploadCallback;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.QiNiuResult;
import com.obbelix.bangbang.model.UploadImageTask;

import org.json.JSONObject;

class QiNiuUploadCallback extends UploadCallback {
    private final UploadImageTask task;
    private final String taskId;
    final FeedSearchUploadRunnable owner;

    QiNiuUploadCallback(final FeedSearchUploadRunnable owner, final String taskId, final UploadImageTask task) {
        this.owner = owner;
        this.taskId = taskId;
        this.task = task;
    }

    @Override
    public void onProgress(final long progress, final long total) {
        // Multiplying before dividing keeps small fractions from truncating to zero, so 3 of 8
        // gives 37.
        final int percentage = (int) (100 * progress / total);
    }

    @Override
    public void onError(final Exception exception) {
        UploadService.uploadingIds.remove(this.taskId);
    }

    @Override
    public void onResponse(final JSONObject bpdResp) {
        QiNiuResult qiNiuRes = null;
        try {
            // Any exception while parsing leaves qiNiuRes null, and the null check below then
            // routes it to onError.
            qiNiuRes = GsonHelper.getInstance().fromJson(bpdResp.toString(), QiNiuResult.class);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        UploadService.uploadingIds.remove(this.taskId);
        if (null != qiNiuRes) {
            // The key is appended straight after the base URL with no separator inserted between
            // them.
            final String imgSrc = new StringBuilder(String.valueOf(ServerUrlHelper.getBaseUrl())).append(qiNiuRes.getKey())
                    .toString();
            UploadService.moveToCache(this.task.getImagePath(), imgSrc);
        } else {
            // A response that fails to parse is reported through onError, the same path a
            // transport failure takes.
            this.onError(new Exception("result == null"));
        }
    }
}
