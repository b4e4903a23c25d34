package com.obbelix.bangbang.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.utils.DownloadHandler.DownloadStatus;
import com.obbelix.util.ToastUtil;

import java.io.File;

/**
 * Follows the apk download of the splash's upgrade dialog: shows its progress and installs the
 * finished apk when its checksum matches.
 */
class CoverDownloadReceiver extends BroadcastReceiver {

    final CoverActivity coverActivity;

    CoverDownloadReceiver(CoverActivity coverActivity) {
        this.coverActivity = coverActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String taskId = intent.getStringExtra("param_task_id");
        // Broadcasts of other downloads are ignored.
        if (taskId == null || !taskId.equals(coverActivity.downloadId)) {
            return;
        }
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.download.stoped")) {
            String statusName = intent.getStringExtra("param_status");
            DownloadStatus status = statusName != null ? DownloadStatus.valueOf(statusName) : DownloadStatus.CANCELED;
            switch (status) {
                case COMPLETED:
                    coverActivity.percentText.setText("100%");
                    String path = CoverActivity.getApkPath(coverActivity.retryCount);
                    coverActivity.installApkFromPath(path);
                    // A file whose checksum does not match has been deleted instead of installed.
                    if (new File(path).exists()) {
                        coverActivity.dismissDialog(false);
                        BangbangApplication.getBangbangApp().exitApp();
                    } else {
                        ToastUtil.showToast(coverActivity, "安装包校验失败");
                        cancelDialog();
                    }
                    break;
                case ERROR:
                    ToastUtil.showToast(coverActivity, "下载失败，请重试");
                    cancelDialog();
                    break;
                case INTERRUPTED:
                    ToastUtil.showToast(coverActivity, "你正在使用非wifi网络，是否继续下载");
                    break;
                case NO_NETWORK:
                    ToastUtil.showToast(coverActivity, "网络未连接，请检查网络");
                    break;
                case DISCONNECTED:
                    ToastUtil.showToast(coverActivity, "当前网络不稳定，请重新试试");
                    break;
                case CANCELED:
                default:
                    break;
            }
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.download.downloading")) {
            int progress = intent.getIntExtra("param_percent", 0);
            coverActivity.downloadProgressBar.setProgress(progress);
            coverActivity.percentText.setText(String.valueOf(progress) + "%");
        }
    }

    /**
     * Cancelling the dialog hands over to UpgradeDialogCancelListener.
     */
    private void cancelDialog() {
        if (coverActivity.dialog != null) {
            coverActivity.dialog.cancel();
        }
    }
}
