/*
 * Tracks an APK download for AboutActivity through two broadcast actions, acting only on intents
 * whose param_task_id equals activity.downloadPath. The stopped action carries a status that
 * completes, fails or pauses the download in the UI. The downloading action carries a percent that
 * updates the progress bar and label. A pause sets downloadStopped and relabels the dialog's
 * cancel button as 继续 (continue).
 */
package com.obbelix.bangbang.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivity;
import com.obbelix.bangbang.utils.DownloadHandler.DownloadStatus;
import com.obbelix.util.ToastUtil;

class DownloadStatusReceiver extends BroadcastReceiver {
    final AboutActivity activity;

    DownloadStatusReceiver(AboutActivity act){
        activity = act;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //关于 用来做apk下载中断功能的
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.download.stoped")) {
            String taskId = intent.getStringExtra("param_task_id");
            // Broadcasts for other tasks, or with no task id, are ignored.
            if (taskId == null || !taskId.equals(activity.downloadPath)) return;

            String statusName = intent.getStringExtra("param_status");
            // A missing status is treated as CANCELED, which does nothing; a name that is not a
            // DownloadStatus constant makes valueOf throw IllegalArgumentException.
            DownloadStatus status = statusName != null ? DownloadStatus.valueOf(statusName) : DownloadStatus.CANCELED;
            switch (status) {
                case COMPLETED:
                    //下载完成
                    activity.percentView.setText("100%");
                    activity.percentView.setTextColor(activity.getResources().getColor(R.color.button_text_normal_3));
                    activity.dismissDialog(true);
                    //打开apk
                    activity.openFileAt(CoverActivity.getApkPath(activity.downloadType));
                    break;
                case ERROR:
                    //下载失败
                    ToastUtil.showToast(activity, "下载失败，请重试");
                    activity.dismissDialog(true);
                    break;
                case INTERRUPTED:
                case DISCONNECTED:
                case NO_NETWORK:
                    // These three statuses share the pause handling below; each if only picks its
                    // own toast.
                    if (status == DownloadStatus.INTERRUPTED) {
                        ToastUtil.showToast(activity, "你正在使用非wifi网络，是否继续下载");
                    }

                    if (status == DownloadStatus.NO_NETWORK) {
                        ToastUtil.showToast(activity, "网络未连接，请检查网络");
                    }

                    if (status == DownloadStatus.DISCONNECTED) {
                        ToastUtil.showToast(activity, "当前网络不稳定，请重新试试");
                    }

                    activity.downloadStopped = true;
                    // The dialog may be null, so downloadStopped is set before this check, and the
                    // button changes are skipped when there is no dialog.
                    if (activity.dialog != null) {
                        activity.dialog.setCancelButtonText("继续");
                        activity.dialog.setCancelEnabled(true);
                        activity.dialog.setProgressVisible(false);
                    }
                    break;
                case CANCELED:
                    //下载取消，不做处理
                default:
                    break;
            }
        }else if(intent.getAction().equals("com.obbelix.bangbang.broadcast.download.downloading")){
            String taskId = intent.getStringExtra("param_task_id");
            if (taskId == null || !taskId.equals(activity.downloadPath)) return;

            //下载进度
            int progress = intent.getIntExtra("param_percent", 0);
            activity.progressBar.setProgress(progress);
            activity.percentView.setText(String.valueOf(progress) + "%");
            activity.percentView.setTextColor(activity.getResources().getColor(R.color.button_text_normal_3));
        }
    }
}
