/*
 * Receives the outcome of one comment-image upload started by ShareCommentUploadRunnable and keeps
 * the stored Comment, found by aid, in step with it. On failure, the comment's upload status is
 * set to 1 and a share_comment_upload_faile broadcast is sent with sid and aid. A reply with
 * status code 0 moves the image to the cache, deletes the comment row and broadcasts success.
 * Every outcome removes the task id from UploadService.uploadingIds, and progress reports do
 * nothing.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.a.a.d;
import com.obbelix.bangbang.data.CommentDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.ShareCommentUploadResult;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.ToastUtil;

import org.json.JSONObject;

class ShareCommentUploadListener extends d {
    final ShareCommentUploadRunnable runnable;
    private final String taskId;
    private final UploadImageTask task;
    private final String sid;
    private final String aid;

    ShareCommentUploadListener(ShareCommentUploadRunnable runnable, String taskId, UploadImageTask task, String sid, String aid) {
        this.runnable = runnable;
        this.taskId = taskId;
        this.task = task;
        this.aid = aid;
        this.sid = sid;
    }

    @Override
    public void a(long complete, long total) {

    }

    @Override
    public void a(Exception e) {
        UploadService.uploadingIds.remove(taskId);
        Comment comment = CommentDao.getInstance().findByAid(aid);
        // When no comment matches aid, only the id removal and the broadcast happen.
        if (comment != null) {
            comment.setUploadStatus(1);
            CommentDao.getInstance().update(comment);
        }
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_comment_upload_faile");
        intent.putExtra("sid", sid);
        intent.putExtra("aid", aid);
        runnable.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(JSONObject object) {
        ShareCommentUploadResult result = null;
        try {
            // A parse failure is printed and leaves result null, which the branch below turns into
            // a failure.
            result = GsonHelper.getInstance().fromJson(object.toString(), ShareCommentUploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The id is removed before branching, so the failure path's own removal finds it already
        // gone.
        UploadService.uploadingIds.remove(taskId);
        if (result == null) {
            Exception exception = new Exception("result == null");
            a(exception);
        } else if (result.getStatusCode() != 0) {
            a(new Exception(" result.getStatusCode() = " + result.getStatusCode()));
            // The failure broadcast is sent before the server message is shown as a toast.
            ToastUtil.showToast(runnable.uploadService.getApplicationContext(), result.getMsg());
        } else {
            UploadService.moveToCache(task.getImagePath(), result.getImg());
            // Success deletes the local comment row instead of updating its status.
            CommentDao.getInstance().deleteByAid(aid);
            Intent intent = new Intent("com.obbelix.bangbang.broadcast.share_comment_upload_success");
            intent.putExtra("sid", sid);
            intent.putExtra("aid", aid);
            runnable.uploadService.sendBroadcast(intent);
        }
    }
}
