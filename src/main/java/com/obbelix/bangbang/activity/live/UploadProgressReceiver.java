/*
 * Relays image upload broadcasts to the live activity. Each of the three actions reads a task id
 * and an order id from the intent, and drops the broadcast unless that order id equals
 * activity.orderId, so uploads for other orders never touch this screen. A progress broadcast
 * updates the image's percentage. A success broadcast marks the image at 100, records its url with
 * LiveManager and swaps in the uploaded image. A failure broadcast resets the progress and marks
 * the image as failed.
 */
package com.obbelix.bangbang.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.live.LiveManager;

class UploadProgressReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    UploadProgressReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.obbelix.bangbang.broadcast.live_upload_progress".equals(intent.getAction())) {
            String taskId = intent
                    .getStringExtra("upload_task_id");
            String orderId = intent
                    .getStringExtra("live_order_id");
            // A null activity.orderId rejects every broadcast, so nothing is shown before case
            // 10006 of LiveMessageHandler has set it.
            if (activity.orderId == null || !activity.orderId.equals(orderId)) {
                return;
            }
            int percent = intent.getIntExtra("upload_progress", 0);
            activity.updateImageProgress(taskId, percent, 0);
        } else if ("com.obbelix.bangbang.broadcast.live_upload_success".equals(intent.getAction())) {
            String taskId = intent
                    .getStringExtra("upload_task_id");
            // On success the img_url extra carries the uploaded image's address; it is both added
            // to LiveManager and passed to updateUploadedImage.
            String teachingId = intent.getStringExtra("img_url");
            String orderId = intent
                    .getStringExtra("live_order_id");
            if (activity.orderId == null || !activity.orderId.equals(orderId)) {
                return;
            }
            // Success and failure both pass 4 as the third argument, with 100 and 0 percent
            // respectively. The last argument to updateUploadedImage, 0 or 1, is what tells
            // success from failure.
            activity.updateImageProgress(taskId, 100, 4);
            LiveManager liveManager = LiveManager.getInstance();
            if (liveManager != null) {
                liveManager.addImageUrl(teachingId);
            }
            activity.updateUploadedImage(taskId, teachingId, 0);
        } else if ("com.obbelix.bangbang.broadcast.live_upload_faile".equals(intent.getAction())) {
            String taskId = intent
                    .getStringExtra("upload_task_id");
            String fileName = intent
                    .getStringExtra("img_url");
            String orderId = intent
                    .getStringExtra("live_order_id");
            if (activity.orderId == null || !activity.orderId.equals(orderId)) {
                return;
            }
            activity.updateImageProgress(taskId, 0, 4);
            activity.updateUploadedImage(taskId, fileName,
                    1);
        }
    }
}
