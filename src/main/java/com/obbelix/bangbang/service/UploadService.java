package com.obbelix.bangbang.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.FeedDetailDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedSearchResult;
import com.obbelix.bangbang.model.LiveImgUploadResult;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.util.BitmapUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 图片上传服务.
 * 任务由UploadUtil.startUpload交来，按上传地址分派：
 * 提问(1000033)和直播(3000013)直接传到服务器，收藏(1000035)、分享(1000036)和评论图片经上传服务器；
 * 其它任务的地址在服务器上的直接传去（不需结果），不在的经上传服务器。进度和结果以本地广播发给界面。
 */
public class UploadService extends Service {

    /**
     * 正在上传的任务id
     */
    public static final List<String> uploadingIds = Collections.synchronizedList(new ArrayList<String>());

    public static boolean isUploading(String taskId) {
        return uploadingIds.contains(taskId);
    }

    /**
     * 把已上传的本地图片放进图片缓存，以服务器地址为key，显示时不必再下载
     */
    public static void moveToCache(String imagePath, String imageUrl) {
        if (imagePath == null || imageUrl == null) {
            return;
        }
        Bitmap bitmap = BitmapUtils.decodeFile(imagePath);
        if (bitmap != null) {
            ImageLoader.getDefault().putBitmap(bitmap, imageUrl);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String content = intent.getStringExtra("com.obbelix.bangbang.upload.extra_upload");
            UploadImageTask task = null;
            try {
                task = GsonHelper.getInstance().fromJson(content, UploadImageTask.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (task != null && !isUploading(task.getTaskId())) {
                upload(task);
            }
        }
        return START_NOT_STICKY;
    }

    private void upload(UploadImageTask task) {
        String url = task.getUploadUrl();
        HashMap<String, String> params = task.getParams() == null ? new HashMap<String, String>()
                : new HashMap<String, String>(task.getParams());
        if (url == null) {
            return;
        }
        if (url.equals(ServerUrlHelper.getServerUrl("1000033"))) {
            Request.a file = new Request.a("file", task.getImagePath(), "image/jpeg", null);
            ImageLoader.getInstance(this).addRequest(new BBObjectRequest(url, params, file,
                    FeedSearchResult.class, new FeedSearchCallback(this, task)));
        } else if (url.equals(ServerUrlHelper.getServerUrl("3000013"))) {
            Request.a file = new Request.a("file", task.getImagePath(), "image/jpeg", null);
            ImageLoader.getInstance(this).addRequest(new BBObjectRequest(url, params, file,
                    LiveImgUploadResult.class, new LiveUploadCallback(this, task, params.get("liveOrderId"))));
        } else if (url.equals(ServerUrlHelper.getPortFallbackUrl("1000035"))
                || url.equals(ServerUrlHelper.getPortFallbackUrl("1000036"))) {
            new FavSocialUploadRunnable(this, task, params.get("subject")).run();
        } else if (url.equals(ServerUrlHelper.getPortFallbackUrl(""))) {
            new ShareCommentUploadRunnable(this, task, params.get("sid"), params.get("aid")).run();
        } else if (url.startsWith(ServerUrlHelper.getCachedHost())) {
            Request.a file = new Request.a("file", task.getImagePath(), "image/jpeg", null);
            ImageLoader.getInstance(this).addRequest(new BBObjectRequest(url, params, file,
                    BBObject.class, new UploadServiceCallback(this)));
        } else {
            new FeedSearchUploadRunnable(this, task).run();
        }
    }

    /**
     * 提问的搜索结果：存为这道题的记录（上传时的记录换成服务器的题目id），再通知界面
     */
    void onFeedSearchResult(String taskId, FeedSearchResult result) {
        String feedId = result.getFid() != null ? result.getFid() : taskId;
        result.setFeedId(feedId);
        result.setAnswers(result.getQuestions());
        FeedDetailDao.getInstance().upsert(taskId, result);

        Intent uploaded = new Intent("com.obbelix.bangbang.broadcast.feed_upload_success");
        uploaded.putExtra("upload_task_id", taskId);
        uploaded.putExtra("feed_id", feedId);
        sendBroadcast(uploaded);
        Intent searched = new Intent("com.obbelix.bangbang.broadcast.feed_search_success");
        searched.putExtra("upload_task_id", taskId);
        searched.putExtra("feed_id", feedId);
        sendBroadcast(searched);
    }

    /**
     * 界面的接收器都注册在本地广播上
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
