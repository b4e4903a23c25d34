/*
 * Launches one image upload for a favourite or social task on a background Runnable. It passes an
 * expiry value, the task's key and URL, and several ServerUrlHelper values to e.a, then records
 * the task id in UploadService.uploadingIds. Finally it calls a.a with the file Uri and a
 * FavSocialUploadListener, which later removes that id.
 */
package com.obbelix.bangbang.service;

import android.net.Uri;

import com.a.b.a;
import com.a.b.c;
import com.a.c.e;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.TimeUtils;

import java.util.HashMap;

/**
 * 收藏
 *
 */
class FavSocialUploadRunnable implements Runnable {
    final UploadService uploadService;
    private final UploadImageTask task;
    /**
     * The sessionId is not used here. It is passed to the listener as its subject.
     */
    private final String sessionId;

    FavSocialUploadRunnable(UploadService uploadService, UploadImageTask task, String sessionId) {
        this.uploadService = uploadService;
        this.task = task;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        // Trace: a server time of 1,000,000 gives (1,000,000 + 7,200,000) / 1000 = 8200.
        long lived = (TimeUtils.currentServerTime() + 7200000L) / 1000L;
        String token = e.a(lived, task.getUploadKey(), task.getUploadUrl(), ServerUrlHelper.getFallbackHost(),
                ServerUrlHelper.signPath("4000002"),
        ServerUrlHelper.signPath("4000001"));
        c config = new c();
        config.a = new HashMap<String, String>();
        String taskId = task.getTaskId();
        Uri fileUri = Uri.parse(task.getImagePath());
        // The contains check keeps a task that runs again from adding its id twice.
        if(!UploadService.uploadingIds.contains(task.getTaskId()))
            UploadService.uploadingIds.add(task.getTaskId());
        a.a(this.uploadService.getApplicationContext(), token, taskId, fileUri, config,
                new FavSocialUploadListener(this, taskId, task, sessionId));
    }
}
