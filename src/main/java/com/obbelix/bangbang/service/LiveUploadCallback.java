/*
 * Relays the progress of one live-order image upload to the rest of the app through broadcasts,
 * each keyed by the task id and live order id the callback was built with. The callbacks keep the
 * shared UploadService.uploadingIds collection in step: the start method adds the task id, and the
 * error and result methods remove it. A successful result moves the local image into the cache
 * under the returned URL and deletes the task row from UploadTaskDao. A failed or null result
 * leaves the row in place and broadcasts the failure with the local image path.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveImgUploadResult;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.ToastUtil;

class LiveUploadCallback implements com.android.volley.n.b<BBObject> {
    final UploadService uploadService;
    private final UploadImageTask task;
    private final String liveOrderId;

    LiveUploadCallback(final UploadService uploadService, final UploadImageTask task, final String liveOrderId) {
        this.uploadService = uploadService;
        this.task = task;
        this.liveOrderId = liveOrderId;
    }

    @Override
    public void a() {
        // The "-1" status is saved through updateStatus below before any receiver hears of the
        // upload.
        task.setStatus("-1");
        // The contains check keeps the task id from being added twice if this method runs again
        // for the same task.
        if (!UploadService.uploadingIds.contains(task.getTaskId())) {
            UploadService.uploadingIds.add(task.getTaskId());
        }
        UploadTaskDao.getInstance().updateStatus(task);
        final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_ing");
        i.putExtra("upload_task_id", task.getTaskId());
        i.putExtra("live_order_id", liveOrderId);
        this.uploadService.sendBroadcast(i);
    }

    @Override
    public void a(final float progress) {
        final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_progress");
        // The float is scaled by 100 and cast, so 0.376 is sent as 37; the cast truncates rather
        // than rounds.
        i.putExtra("upload_progress", (int) (progress * 100));
        i.putExtra("upload_task_id", this.task.getTaskId());
        i.putExtra("live_order_id", liveOrderId);
        this.uploadService.sendBroadcast(i);
    }

    @Override
    public void a(final VolleyError error) {
        // Removing the id first takes the task out of the shared uploading collection before the
        // toast and broadcast run.
        UploadService.uploadingIds.remove(task.getTaskId());
        ToastUtil.showToast(uploadService.getApplicationContext(), error.getMessage());

        // The failure broadcast carries the local image path under img_url, while the success
        // broadcast carries the server URL.
        final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_faile");
        i.putExtra("upload_task_id", this.task.getTaskId());
        i.putExtra("img_url", this.task.getImagePath());
        i.putExtra("live_order_id", liveOrderId);
        this.uploadService.sendBroadcast(i);
    }

    @Override
    public void a(final BBObject result) {
        UploadService.uploadingIds.remove(task.getTaskId());
        String taskId = task.getTaskId();
        if (null != result) {
            if (result.isSuccess()) {
                // The cast assumes that any successful BBObject reaching this callback is a
                // LiveImgUploadResult; any other subtype would throw ClassCastException.
                final LiveImgUploadResult upResult = (LiveImgUploadResult) result;
                // The file is moved to the cache and the task row is deleted before the success
                // broadcast goes out, so receivers see both steps already done.
                UploadService.moveToCache(this.task.getImagePath(), upResult.getImageUrl());
                UploadTaskDao.getInstance().deleteByTaskId(taskId);
                final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_success");
                i.putExtra("upload_task_id", taskId);
                i.putExtra("live_order_id", liveOrderId);
                i.putExtra("img_url", upResult.getImageUrl());
                this.uploadService.sendBroadcast(i);
            } else {
                ToastUtil.showToast(uploadService.getApplicationContext(), result.getMsg());

                final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_faile");
                i.putExtra("upload_task_id", taskId);
                i.putExtra("live_order_id", liveOrderId);
                i.putExtra("img_url", this.task.getImagePath());
                this.uploadService.sendBroadcast(i);
            }
        } else {
            // A null result sends the same failure broadcast as an unsuccessful one, but without a
            // toast because there is no message to show.
            final Intent i = new Intent("com.obbelix.bangbang.broadcast.live_upload_faile");
            i.putExtra("upload_task_id", taskId);
            i.putExtra("live_order_id", liveOrderId);
            i.putExtra("img_url", this.task.getImagePath());
            this.uploadService.sendBroadcast(i);
        }
    }
}
