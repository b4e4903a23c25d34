/*
 * Shows the about screen, with entries for the user terms, an update check and a market rating,
 * and runs the update download that can follow from it. An update check sends a request whose
 * answer goes to UpgradeCallback, and the listener classes of this package can lead back into
 * handleDownload through access$3100. handleDownload either installs an APK already in external
 * storage whose hash matches, or opens a progress dialog and starts a DownloadHandler download.
 * DownloadStatusReceiver, registered in onCreate and unregistered in onDestroy, gets the download
 * broadcasts. The expected hash is kept in a field from the start of a download until openFileAt
 * checks the finished file.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvolia.util.FileHasher;
import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivity;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.activity.pay.UserProtocolActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.Upgrade;
import com.obbelix.bangbang.utils.DownloadHandler;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.AppInfo;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

public class AboutActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Passed to CoverActivity.getApkPath in startDownload; nothing in this class changes it from
     * 0.
     */
    int downloadType = 0;
    /**
     * This and progressBar are looked up in the progress dialog by showDownloadDialog, so both are
     * null until the first download dialog is shown.
     */
    TextView percentView;
    ProgressBar progressBar;
    /**
     * Holds whatever DownloadHandler.download returned for the current download.
     */
    String downloadPath;
    /**
     * Last address passed to startDownload.
     */
    String downloadUrl;
    /**
     * Set by DownloadStatusReceiver when the download stopped part way; the cancel button then
     * reads 继续 and DownloadClickListener starts it again.
     */
    boolean downloadStopped;
    /**
     * The finished file must match this hash before openFileAt installs it. handleDownload sets it
     * just before the dialog opens.
     */
    private String expectedApkHash;

    /**
     * Built with this activity so it can call back into it. The same instance is registered in
     * onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver updateReceiver = new DownloadStatusReceiver(this);

    private void onRefresh() {
        // The request carries no parameters, and the Upgrade result goes to UpgradeCallback rather
        // than back to this method.
        String url = ServerUrlHelper.getServerUrl("1000006");
        HashMap<String, String> o = new HashMap<String, String>();
        BBObjectRequest request = new BBObjectRequest(url, o,
                Upgrade.class, new UpgradeCallback(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private void handleDownload(int type, String url, String apkHash) {
        // Without mounted external storage nothing can be saved, so the else branch opens the
        // address in a browser instead.
        String state = Environment.getExternalStorageState();
        String path = Environment.getExternalStorageDirectory() + "/download";
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // An earlier download of the same APK may already be in the download folder.
            File file = new File(path + "/" + CoverActivity.getApkFileName(type));
            if (file.exists()) {
                String fileHash = null;
                try {
                    // If hashing throws, the file is deleted and fileHash stays null, so the APK
                    // is downloaded again.
                    fileHash = FileHasher.hashFile(file);
                } catch (Exception e) {
                    e.printStackTrace();
                    file.delete();
                }

                // Only an exact hash match installs the existing file. A null apkHash never
                // matches, so the APK is then fetched again.
                if (fileHash != null && fileHash.equals(apkHash)) {
                    openFile(file);
                    return;
                }
            }
            // Stored before the download starts so openFileAt can check the finished file against
            // it.
            expectedApkHash = apkHash;
            showDownloadDialog(url);
        } else {
            openUrl(url);
        }
    }

    // Accessors used by the listener classes of this package.
    static void access$3100(AboutActivity activity, int type, String url, String apkHash) {
        activity.handleDownload(type, url, apkHash);
    }

    private void openFile(File file) {
        if (file.exists()) {
            // Hands the APK to the system installer through a file URI with the package-archive
            // MIME type.
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    static void access$3600(AboutActivity activity, String url) {
        activity.openUrl(url);
    }

    private void openUrl(String url) {
        Uri uri;
        if (!url.contains("http://") && !url.contains("https://")) {
            uri = Uri.parse("http://" + url);
        } else {
            uri = Uri.parse(url);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void showDownloadDialog(String url) {
        // dismissDialog(false) runs before the dialog field is replaced with the progress dialog.
        dismissDialog(false);
        dialog = new ObbelixDialog(this, "更新", R.layout.view_upgrade_progress, true);
        dialog.show();
        // These views live in the dialog's layout, so they are looked up only after show.
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        percentView = (TextView) dialog.findViewById(R.id.percent);

        // The button labelled 取消 gets DownloadClickListener, which also restarts a stopped
        // download, while the confirm button gets CancelClickListener. Auto dismiss is off, so a
        // tap does not close the dialog by itself.
        dialog.setCancelButtonText("取消");
        dialog.setAutoDismiss(false);
        dialog.setCancelButtonListener(new DownloadClickListener(this));
        dialog.setConfirmButtonListener(new CancelClickListener(this));
        dialog.setOnCancelListener(new DownloadCancelListener(this));
        startDownload(url);
    }

    void startDownload(String url) {
        downloadUrl = url;
        // Clearing the flag marks the download as running, whether this is the first start or a
        // restart.
        downloadStopped = false;
        downloadPath = DownloadHandler.download(url, CoverActivity.getApkPath(downloadType), true);
    }

    final void openFileAt(String path) {
        File file = new File(path);
        // A file that does not match expectedApkHash is deleted instead of installed, and that
        // includes the case where no hash was stored.
        if (hashMatches(file, expectedApkHash)) {
            openFile(file);
        } else if (file.exists()) {
            file.delete();
        }
    }

    private static boolean hashMatches(File file, String apkHash) {
        // A missing expected hash and a missing file both count as no match.
        if (apkHash == null || !file.exists()) {
            return false;
        }
        try {
            String fileHash = FileHasher.hashFile(file);
            return fileHash != null && fileHash.equals(apkHash);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.skin_about_item_term:
                intent = new Intent(this, UserProtocolActivity.class);
                startActivity(intent);
                break;

            case R.id.skin_about_item_updateapp:
                // A quick second tap is ignored, so it sends no second update request.
                if (!ToastUtil.isFastDoubleClick()) {
                    onRefresh();
                }
                break;

            case R.id.skin_about_item_score:
                ToastUtil.openMarket(
                        getApplicationContext(),
                        getString(R.string.app_score_no_market));
                break;

            default:
                break;
        }
    }

    private void registerNotifyReceiver() {
        IntentFilter filter = new IntentFilter();
        // Besides the two download broadcasts, the filter also takes the share-switch action, and
        // all three go to the same receiver.
        filter.addAction("com.obbelix.bangbang.broadcast.thirdparty_share_switch");
        filter.addAction("com.obbelix.bangbang.broadcast.download.stoped");
        filter.addAction("com.obbelix.bangbang.broadcast.download.downloading");
        registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Registered here and unregistered in onDestroy. The two calls must stay paired, because
        // unregistering a receiver that was never registered throws.
        registerNotifyReceiver();

        findViewById(R.id.skin_about_item_term).setOnClickListener(this);
        findViewById(R.id.skin_about_item_updateapp).setOnClickListener(this);
        findViewById(R.id.skin_about_item_score).setOnClickListener(this);
        TextView version = (TextView) findViewById(R.id.skin_about_version);
        version.setText("示例公司" + "  " + "版本"
                + AppInfo.getVersionName(getApplicationContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
    }
}
