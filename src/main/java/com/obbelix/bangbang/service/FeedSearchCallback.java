/*
 * Tracks one upload task's request for UploadService and keeps the task's stored status, a
 * FeedDetail row and broadcasts in step with it. The no-argument a() marks both the task and the
 * detail "-1" and adds the id to UploadService.uploadingIds. The float overload reports progress,
 * and the VolleyError overload marks both "-2". The BBObject overload turns the reply into a
 * FeedSearchResult for uploadService.onFeedSearchResult. Both result overloads remove the id from
 * uploadingIds, and the task id also serves as the feed id everywhere.
 */
package com.obbelix.bangbang.service;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.data.UploadTaskDao;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.FeedSearchResult;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

class FeedSearchCallback implements n.b<BBObject> {
    final UploadService uploadService;
    private final UploadImageTask task;

    FeedSearchCallback(UploadService uploadService, UploadImageTask task) {
        this.uploadService = uploadService;
        this.task = task;
    }

    @Override
    public void a() {
        // The status is set on the task first so that updateStatus persists "-1".
        this.task.setStatus("-1");
        if(!UploadService.uploadingIds.contains(task.getTaskId()))
            UploadService.uploadingIds.add(task.getTaskId());
        UploadTaskDao.getInstance().updateStatus(task);
        // The lookup decides between inserting a new detail and updating the existing one. A new
        // detail gets a create time in server seconds; an existing one keeps its create time.
        FeedDetail detail = FeedDetailDao.getInstance().findByUidAndFeedId(task.getTaskId());
        if (detail == null) {
            detail = new FeedDetail();
            detail.setFeedId(task.getTaskId());
            detail.setImg(task.getImagePath());
            // Integer division truncates. For example, a server time of 1,700,500 becomes "1700".
            detail.setCreateTime(String.valueOf(TimeUtils.currentServerTime() / 1000));
            detail.setStats("-1");
            detail.setStatsDsc(this.uploadService.getString(R.string.upload_status_ing));
            detail.setHasUpload(true);
            FeedDetailDao.getInstance().insert(detail);
        } else {
            detail.setFeedId(task.getTaskId());
            detail.setImg(task.getImagePath());
            detail.setStats("-1");
            detail.setStatsDsc(this.uploadService.getString(R.string.upload_status_ing));
            detail.setHasUpload(true);
            FeedDetailDao.getInstance().update(detail);
        }
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_upload_ing");
        intent.putExtra("upload_task_id", task.getTaskId());
        intent.putExtra("feed_id", task.getTaskId());
        this.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(float v) {
        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_upload_progress");
        // The fraction is scaled and then truncated, so 0.257 becomes 25.
        int percent = (int) (v * 100);
        intent.putExtra("upload_progress", percent);
        intent.putExtra("upload_task_id", task.getTaskId());
        this.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(VolleyError volleyError) {
        UploadService.uploadingIds.remove(task.getTaskId());
        ToastUtil.showToast(this.uploadService.getApplicationContext(), volleyError.getMessage());
        task.setStatus("-2");
        UploadTaskDao.getInstance().updateStatus(task);
        FeedDetail detail = FeedDetailDao.getInstance().findByUidAndFeedId(task.getTaskId());
        if (detail == null) {
            detail = new FeedDetail();
            detail.setFeedId(task.getTaskId());
            detail.setImg(task.getImagePath());
            detail.setCreateTime(String.valueOf(TimeUtils.currentServerTime() / 1000));
            detail.setStats("-2");
            // The failure text is fixed here, while the in-progress text comes from a string
            // resource.
            detail.setStatsDsc("上传失败");
            FeedDetailDao.getInstance().insert(detail);
        } else {
            detail.setStats("-2");
            detail.setStatsDsc("上传失败");
            FeedDetailDao.getInstance().update(detail);
        }

        Intent intent = new Intent("com.obbelix.bangbang.broadcast.feed_upload_faile");
        intent.putExtra("upload_task_id", task.getTaskId());
        intent.putExtra("feed_id", task.getTaskId());
        this.uploadService.sendBroadcast(intent);
    }

    @Override
    public void a(BBObject response) {
        UploadService.uploadingIds.remove(task.getTaskId());
        if (response != null) {
            if (!response.isSuccess()) {
                ToastUtil.showToast(this.uploadService.getApplicationContext(), response.getMsg());
            }
            // An unsuccessful non-null reply is shown as a toast and then goes through the same
            // cast and processing as a successful one.
            FeedSearchResult feedSearchResult = (FeedSearchResult) response;
            UploadService.moveToCache(task.getImagePath(), feedSearchResult.getImg());
            // The task row is deleted for every non-null reply, even when no question was found.
            UploadTaskDao.getInstance().deleteByTaskId(task.getTaskId());
            // Stats are chosen in order. Any questions give "21". Otherwise, status code 27 keeps
            // the server's code and message, and anything else gives "22". For example, an empty
            // list with code 27 yields stats "27".
            if (feedSearchResult.getQuestions() != null && feedSearchResult.getQuestions().size() > 0) {
                feedSearchResult.setStats("21");
                feedSearchResult.setStatsDsc("已搜到题目");
            } else {
                if (response.getStatusCode() == 27) {
                    feedSearchResult.setStats(String.valueOf(response.getStatusCode()));
                    feedSearchResult.setStatsDsc(response.getMsg());
                }else{
                    feedSearchResult.setStats("22");
                    feedSearchResult.setStatsDsc("搜索失败了，重拍试试");
                }
            }
            this.uploadService.onFeedSearchResult(task.getTaskId(), feedSearchResult);
        } else {
            // A null reply becomes a "22" result built from the task with the local image path.
            // The task row is not deleted on this path.
            FeedSearchResult feedSearchResult = new FeedSearchResult();
            feedSearchResult.setFeedId(task.getTaskId());
            feedSearchResult.setStats("22");
            feedSearchResult.setStatsDsc("搜索失败了，重拍试试");
            feedSearchResult.setImg(task.getImagePath());
            this.uploadService.onFeedSearchResult(task.getTaskId(), feedSearchResult);
        }
    }
}
