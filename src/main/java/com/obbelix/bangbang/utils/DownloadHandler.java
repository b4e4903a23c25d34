package com.obbelix.bangbang.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.obbelix.util.BaseApplication;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a URL into a file on a worker thread. The target path is the task id. Progress goes
 * out as the local broadcast download.downloading (param_task_id, param_url, param_percent) and
 * the end as download.stoped (param_task_id, param_url, param_status: a DownloadStatus name).
 */
public class DownloadHandler {

    public enum DownloadStatus {
        COMPLETED,
        CANCELED,
        ERROR,
        NO_NETWORK,
        /**
         * A download begun on wifi stopped because the phone left wifi.
         */
        INTERRUPTED,
        /**
         * The connection broke during the transfer while a network was still up.
         */
        DISCONNECTED
    }

    static final String ACTION_DOWNLOADING = "com.obbelix.bangbang.broadcast.download.downloading";
    static final String ACTION_STOPED = "com.obbelix.bangbang.broadcast.download.stoped";

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final Map<String, DownloadTask> tasks = new ConcurrentHashMap<String, DownloadTask>();

    /**
     * Starts a download unless the same target is already downloading.
     *
     * @param overwrite true to delete a file already at the path first
     * @return the task id (the path), or null when url or path is null
     */
    public static String download(String url, String path, boolean overwrite) {
        if (url == null || path == null) {
            return null;
        }
        synchronized (tasks) {
            if (!tasks.containsKey(path)) {
                DownloadTask task = new DownloadTask(url, path, overwrite);
                tasks.put(path, task);
                executor.execute(task);
            }
        }
        return path;
    }

    /**
     * The task stops at its next read and reports CANCELED; an unknown id is ignored.
     */
    public static void cancelDownload(String taskId) {
        DownloadTask task = taskId != null ? tasks.get(taskId) : null;
        if (task != null) {
            task.canceled = true;
        }
    }

    static class DownloadTask implements Runnable {
        final String url;
        final String path;
        final boolean overwrite;
        volatile boolean canceled = false;

        DownloadTask(String url, String path, boolean overwrite) {
            this.url = url;
            this.path = path;
            this.overwrite = overwrite;
        }

        @Override
        public void run() {
            Context context = BaseApplication.getInstance();
            DownloadStatus status;
            try {
                status = transfer(context);
            } finally {
                tasks.remove(path);
            }
            Intent intent = new Intent(ACTION_STOPED);
            intent.putExtra("param_task_id", path);
            intent.putExtra("param_url", url);
            intent.putExtra("param_status", status.name());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        private DownloadStatus transfer(Context context) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return DownloadStatus.NO_NETWORK;
            }
            boolean onWifi = ToastUtil.isWifiConnected(context);
            File file = new File(path);
            if (overwrite && file.exists()) {
                file.delete();
            }
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            HttpURLConnection conn = null;
            InputStream in = null;
            OutputStream out = null;
            boolean transferring = false;
            DownloadStatus status = DownloadStatus.ERROR;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return status;
                }
                long total = conn.getContentLength();
                in = conn.getInputStream();
                out = new FileOutputStream(file);
                transferring = true;
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (canceled) {
                        status = DownloadStatus.CANCELED;
                        return status;
                    }
                    if (onWifi && !ToastUtil.isWifiConnected(context)) {
                        status = DownloadStatus.INTERRUPTED;
                        return status;
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        Intent intent = new Intent(ACTION_DOWNLOADING);
                        intent.putExtra("param_task_id", path);
                        intent.putExtra("param_url", url);
                        intent.putExtra("param_percent", percent);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                out.flush();
                status = canceled ? DownloadStatus.CANCELED : DownloadStatus.COMPLETED;
                return status;
            } catch (IOException e) {
                e.printStackTrace();
                if (canceled) {
                    status = DownloadStatus.CANCELED;
                } else if (!NetworkUtils.isNetworkAvailable(context)) {
                    status = DownloadStatus.NO_NETWORK;
                } else if (transferring) {
                    status = DownloadStatus.DISCONNECTED;
                }
                return status;
            } finally {
                ToastUtil.closeQuietly(in);
                ToastUtil.closeQuietly(out);
                if (conn != null) {
                    conn.disconnect();
                }
                // A file that did not arrive whole is not left behind.
                if (status != DownloadStatus.COMPLETED && out != null) {
                    file.delete();
                }
            }
        }
    }
}
