package com.obbelix.bangbang.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.data.FeedCollectDao;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ClipList;
import com.obbelix.bangbang.model.FeedCollectList;
import com.obbelix.bangbang.model.ShareSwitch;

import java.util.HashMap;

/**
 * 后台同步服务.
 * task_type_tip 开始定时取提示数字；task_type_collect_all 重新同步收藏；
 * task_type_clips_article / task_type_clips_paragraph / task_type_clips_all 重新同步摘抄；
 * task_type_test_all 通知考点列表重新加载。服务创建时取一次分享开关。
 */
public class HeartBeatService extends Service {

    static ShareSwitch shareSwitch;

    int clipArticleBusy = 0;

    int clipParagraphBusy = 0;

    int clipArticlePage = 1;

    int clipParagraphPage = 1;

    private final Handler handler = new Handler();

    private PeriodicTask tipTask;

    public static ShareSwitch getShareSwitch() {
        return shareSwitch;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadShareSwitch();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String taskType = intent == null ? null : intent.getStringExtra("task_type");
        if ("task_type_tip".equals(taskType)) {
            startTipTask();
        } else if ("task_type_collect_all".equals(taskType)) {
            FeedCollectDao.getInstance().deleteByUid();
            loadFeedCollect(0);
        } else if ("task_type_clips_article".equals(taskType)) {
            syncClipArticles();
        } else if ("task_type_clips_paragraph".equals(taskType)) {
            syncClipParagraphs();
        } else if ("task_type_clips_all".equals(taskType)) {
            syncClipArticles();
            syncClipParagraphs();
        } else if ("task_type_test_all".equals(taskType)) {
            sendBroadcast(new Intent("com.obbelix.bangbang.broadcast.test_center_changed"));
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        tipTask = null;
        super.onDestroy();
    }

    /**
     * 定时任务：按间隔执行，execute返回false时停止
     */
    private void startTipTask() {
        if (tipTask != null) {
            return;
        }
        tipTask = new TipFetchTask(getApplicationContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (tipTask != null && tipTask.execute(false)) {
                    handler.postDelayed(this, tipTask.getInterval());
                }
            }
        });
    }

    private void loadShareSwitch() {
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""),
                new HashMap<String, String>(), ShareSwitch.class, new ShareSwitchCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 从第count条起取下一页收藏
     */
    void loadFeedCollect(int count) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("start", String.valueOf(count));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                FeedCollectList.class, new FeedCollectSyncCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private void syncClipArticles() {
        if (clipArticleBusy == 0) {
            clipArticlePage = 1;
            ClipBuilder.getInstance().deleteByType(1);
            loadClipArticles();
        }
    }

    private void syncClipParagraphs() {
        if (clipParagraphBusy == 0) {
            clipParagraphPage = 1;
            ClipBuilder.getInstance().deleteByType(2);
            loadClipParagraphs();
        }
    }

    /**
     * 取一页整篇摘抄
     */
    void loadClipArticles() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("page", String.valueOf(clipArticlePage));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ClipList.class, new ClipSyncCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 取一页段落摘抄
     */
    void loadClipParagraphs() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        params.put("page", String.valueOf(clipParagraphPage));
        BBObjectRequest request = new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params,
                ClipList.class, new ClipSyncTypeTwoCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    /**
     * 界面的接收器都注册在本地广播上
     */
    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }
}
