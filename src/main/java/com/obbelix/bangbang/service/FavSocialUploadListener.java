/*
 * Handles the outcome of one image upload started by FavSocialUploadRunnable. Progress and failure
 * are reported as broadcasts tagged with the task id, and a successful reply is saved locally. The
 * task's upload URL decides how the JSON reply is read: one URL parses a FavUploadResult and
 * stores a FeedCollect, the other parses a SocialUploadResult and stores a Share. Failure and
 * completion both remove the task id from the shared UploadService.uploadingIds collection that
 * the runnable added it to.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.a.a.d;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.data.ShareDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.FavUploadResult;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.SocialUploadResult;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.util.ToastUtil;

import org.json.JSONObject;

class FavSocialUploadListener extends d {
    final FavSocialUploadRunnable runnable;
    private final String taskId;
    private final UploadImageTask task;
    /**
     * The subject is copied onto the stored record, and the favourite path also sends it back in
     * the success broadcast.
     */
    private final String subject;

    FavSocialUploadListener(FavSocialUploadRunnable runnable, String taskId, UploadImageTask task, String subject) {
        this.runnable = runnable;
        this.taskId = taskId;
        this.task = task;
        this.subject = subject;
    }

    @Override
    public void a(long complete, long total) {
        // The percentage is computed in long arithmetic before the cast. For example, 300 of 1200
        // gives 300*100/1200 = 25.
        int percent = (int) (complete * 100 / total);
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.fav_or_social_upload_progress");
        intent.putExtra("upload_progress", percent);
        intent.putExtra("upload_task_id", taskId);
        runnable.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(Exception e) {
        // The exception's content is never read, so every failure sends the same broadcast
        // carrying only the task id.
        UploadService.uploadingIds.remove(taskId);
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.fav_or_social_upload_faile");
        intent.putExtra("upload_task_id", taskId);
        runnable.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(JSONObject object) {
        UploadService.uploadingIds.remove(taskId);
        // A reply whose task URL matches neither endpoint only has its id removed, and no
        // broadcast is sent.
        if (ServerUrlHelper.getPortFallbackUrl("1000035").equals(task.getUploadUrl())) {
            FavUploadResult result = null;
            try {
                // A parse exception is printed and leaves result null, which the next check turns
                // into a failure.
                result = GsonHelper.getInstance().fromJson(object.toString(), FavUploadResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                Exception exception = new Exception("result == null");
                // Calling the Exception overload reuses the failure path, which removes the id
                // again and sends the failure broadcast.
                a(exception);
            } else if (result.getStatusCode() != 0) {
                a(new Exception(" result.getStatusCode() = " + result.getStatusCode()));
                // The failure broadcast goes out before the server's message is shown as a toast.
                ToastUtil.showToast(runnable.uploadService.getApplicationContext(), result.getMsg());
            } else {
                // Status code 0 is the only success case. The local image path and the server's
                // image value go to moveToCache before the record is stored.
                UploadService.moveToCache(task.getImagePath(), result.getImg());
                FeedCollect collect = new FeedCollect();
                collect.setFavId(result.getFavId());
                collect.setStar(result.getStar());
                collect.setImg(result.getImg());
                collect.setSubject(subject);
                collect.setType(2);
                FeedCollectDao.getInstance().insert(collect);
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.fav_upload_success");
                intent.putExtra("upload_task_id", taskId);
                intent.putExtra("subject_of_new_feed", subject);
                runnable.uploadService.sendBroadcast(intent);
            }
        } else if (ServerUrlHelper.getPortFallbackUrl("1000036").equals(task.getUploadUrl())) {
            SocialUploadResult result = null;
            try {
                result = GsonHelper.getInstance().fromJson(object.toString(), SocialUploadResult.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null) {
                Exception exception = new Exception("result == null");
                a(exception);
            } else if (result.getStatusCode() != 0) {
                a(new Exception(" result.getStatusCode() = " + result.getStatusCode()));
                ToastUtil.showToast(runnable.uploadService.getApplicationContext(), result.getMsg());
            } else {
                // The social success path mirrors the favourite path but stores a Share through
                // ShareDao.
                UploadService.moveToCache(task.getImagePath(), result.getImg());
                Share share = new Share();
                share.setSid(result.getSid());
                share.setLikedCount(result.getLikedCount());
                share.setImg(result.getImg());
                share.setSubject(subject);
                share.setType(2);
                // Avatar and nickname come from the current session profile. When there is no
                // profile, they stay unset.
                UserProfile up = UserSession.getCurrentProfile();
                if (up != null) {
                    share.setAvatar(up.getAvatar());
                    share.setNickName(up.getNickName());
                }
                ShareDao.getInstance().insertShare(share);
                Intent intent = new Intent("com.obbelix.bangbang.broadcast.social_upload_success");
                intent.putExtra("upload_task_id", taskId);
                // The Share is put on the Intent as an extra, so it must be a type that Intent
                // extras can carry.
                intent.putExtra("new_social_share", share);
                runnable.uploadService.sendBroadcast(intent);
            }
        }
    }
}
