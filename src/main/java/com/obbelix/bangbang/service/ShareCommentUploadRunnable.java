/*
 * Launches one upload of a share comment's image on a background Runnable. It passes an expiry
 * value, the task's key and URL, and ServerUrlHelper values to e.a, and records the task id in
 * UploadService.uploadingIds. It then calls a.a with the file Uri and a ShareCommentUploadListener
 * that carries sid and aid.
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
 * 分享评论图片上传runnable
 *
 */
class ShareCommentUploadRunnable implements Runnable {
    final UploadService uploadService;
    private final UploadImageTask task;
    /**
     * The sid and aid are not used here. They are handed to the listener, which uses them to find
     * the comment and tag its broadcasts.
     */
    private final String sid;
    private final String aid;

    ShareCommentUploadRunnable(UploadService uploadService, UploadImageTask task, String sid, String aid) {
        this.uploadService = uploadService;
        this.task = task;
        this.sid = sid;
        this.aid = aid;
    }

    @Override
    public void run() {
        // Trace: a server time of 500,000 gives (500,000 + 7,200,000) / 1000 = 7700.
        long lived = (TimeUtils.currentServerTime() + 7200000L) / 1000L;
        String token = e.a(lived, task.getUploadKey(), task.getUploadUrl(), ServerUrlHelper.getFallbackHost(),
                ServerUrlHelper.signPath("4000002"),
                ServerUrlHelper.signPath("4000001"));
        c config = new c();
        config.a = new HashMap<String, String>();
        String taskId = task.getTaskId();
        Uri fileUri = Uri.parse(task.getImagePath());
        // The contains check avoids adding the same task id twice.
        if(!UploadService.uploadingIds.contains(task.getTaskId()))
            UploadService.uploadingIds.add(task.getTaskId());
        a.a(this.uploadService.getApplicationContext(), token, taskId, fileUri, config,
                new ShareCommentUploadListener(this, taskId, task, sid, aid));
    }
}
