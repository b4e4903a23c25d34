package com.obbelix.bangbang.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belvolia.util.FileHasher;
import com.cmread.xueba.R;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.obbelix.bangbang.BangbangApplication;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UrlHelper;
import com.obbelix.bangbang.image.BBObjectRequest;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.HttpdnsModel;
import com.obbelix.bangbang.model.Theme;
import com.obbelix.bangbang.model.Upgrade;
import com.obbelix.bangbang.skin.DataSyncManager;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.utils.BaiduLocationManager;
import com.obbelix.bangbang.utils.DownloadHandler;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.AppInfo;
import com.obbelix.util.TimeUtils;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint({"NewApi", "HandlerLeak"})
public class CoverActivity extends BaseActivity implements SkinManager.SkinLoadListener {
    private final String TAG = CoverActivity.class.getSimpleName();

    private final int splashDelayMillis = 2000;
    private final int MSG_ENTER_APP = 0;
    private final int MSG_CHECK_UPGRADE = 1;
    private final int MSG_SHOW_CONFIG = 2;

    Handler handler = new CoverHandler(this);
    boolean readyToEnter = false;
    boolean needsMigration = false;
    int retryCount = 0;
    boolean configLoaded = false;

    String downloadId;

    String pendingUrl;

    private String expectedChecksum;

    public static String getApkFileName(int versionCode) {
        return "XueBaJun" + String.valueOf(versionCode) + ".apk";
    }

    void handleUpgrade(Upgrade upgrade) {
        final int versionCode = upgrade.getVersionCode();
        final String url = upgrade.getDownloadUrl();
        final String md5Expected = upgrade.getChecksum();
        final boolean forceUpgrade = upgrade.isForceUpgrade();
        expectedChecksum = md5Expected;

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String downloadDir = Environment.getExternalStorageDirectory()
                    + "/download";
            File apkFile = new File(downloadDir + "/" + getApkFileName(versionCode));
            if (apkFile.exists()) {
                String md5Actual = null;
                try {
                    md5Actual = FileHasher.hashFile(apkFile);
                } catch (Exception e) {
                    e.printStackTrace();
                    apkFile.delete();
                }
                if (md5Actual != null && md5Actual.equals(md5Expected)) {
                    installApk(apkFile);
                    BangbangApplication.getBangbangApp().exitApp();

                    return;
                }
            }
            showUpdateDialog(url, forceUpgrade);
        } else {
            openUrl(url);
            if (forceUpgrade)
                BangbangApplication.getBangbangApp().exitApp();
        }
    }

    private BroadcastReceiver downloadReceiver = new CoverDownloadReceiver(this);

    private void installApk(File apkFile) {
        if (apkFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("file://" + apkFile.toString());
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        }
    }

    private void showUpdateDialog(final String url, boolean forceUpgrade) {
        dismissDialog(false);
        dialog = new ObbelixDialog(this, "更新", R.layout.view_upgrade_progress, true);
        dialog.show();
        downloadProgressBar = (ProgressBar) dialog
                .findViewById(R.id.progressBar);
        percentText = (TextView) dialog.findViewById(R.id.percent);
        dialog.setCancelButtonText("取消");
        dialog.setConfirmButtonVisible(false);
        dialog.setCancelButtonListener(new UpgradeCancelClickListener(this));
        dialog.setConfirmButtonListener(new UpgradeConfirmClickListener(this));
        dialog.setOnCancelListener(new UpgradeDialogCancelListener(this, forceUpgrade));
        startDownload(url);
    }

    ProgressBar downloadProgressBar;
    TextView percentText;

    void loadConfig(boolean skipCached) {
        if (skipCached) {
            SkinManager.getInstance(getApplicationContext()).loadDefaultSkin(this);
        } else {
            String skinKey = SkinManager.getInstance(this).getCurrentSkin();
            if (skinKey != null) {
                SkinManager.getInstance(getApplicationContext()).loadSkin(skinKey, this);
            } else {
                SkinManager.getInstance(getApplicationContext()).loadDefaultSkin(this);
            }

        }
    }

    public static String getApkPath(int versionCode) {
        String dir = getDownloadDir();
        return dir != null ? dir + "/" + getApkFileName(versionCode) : null;
    }

    private void openUrl(String url) {
        if (!(url.contains("http://") || url.contains("https://")))
            url = "http://" + url;
        Uri uri = Uri.parse(url);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    public static String getDownloadDir() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory() + "/download" : null;
    }

    private void startDownload(String url) {
        downloadId = DownloadHandler.download(url, getApkPath(retryCount), true);
    }

    final void installApkFromPath(String filePath) {
        File apkFile = new File(filePath);
        if (isChecksumMatched(apkFile)) {
            installApk(apkFile);
        } else if (apkFile.exists()) {
            apkFile.delete();
        }
    }

    private boolean isChecksumMatched(File apkFile) {
        if (expectedChecksum == null || !apkFile.exists()) {
            return false;
        }
        try {
            return expectedChecksum.equals(FileHasher.hashFile(apkFile));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void requestHostConfig() {
        final String url = ServerUrlHelper.getServerKey();
        final String host = Uri.parse(url).getHost();
        StringBuffer sb = new StringBuffer("http://" + AppSettings.getHttpDnsResolver("140.205.143.143") + "/d");
        sb.append("?")
                .append("host")
                .append("=")
                .append(host);
        BBObjectRequest request = new BBObjectRequest(
                sb.toString(), 0, new HashMap<String, String>(), HttpdnsModel.class,
                new HttpdnsResponseListener(this, url, host));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    private void reportInstalledApps() {
        final ArrayList<String> appNames = ToastUtil.getInstalledAppNames(getApplicationContext());
        if (appNames != null) {
            String packages = null;
            try {
                packages = GsonHelper.getInstance().toJson(appNames);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packages != null) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("v1", packages);
                EventLogger.logEventByPath(getApplicationContext(), "101005", params);
            }
        }


    }

    private void initStats() {
        AppSettings.setExcellentCompositionLastClickTime(TimeUtils.currentServerTime());
        reportInstalledApps();
    }

    private void createShortcut() {
        String appName = getString(R.string.app_name);
        final boolean firstStart = AppSettings.isAppFirstStart();
        final boolean exist = ToastUtil.hasShortcut(CoverActivity.this, appName);
        if (firstStart && !exist) {
            ToastUtil
                    .addShortcut(CoverActivity.this, appName,
                            R.drawable.ic_launcher);
            AppSettings.setAppFirstStart(false);
        }
    }

    private void checkAppUpgrade() {
        BBObjectRequest request = new BBObjectRequest(
                ServerUrlHelper.getServerUrl("1000006"),
                new HashMap<String, String>(),
                Upgrade.class,
                new UpgradeResponseListener(this));
        ImageLoader.getInstance(getApplicationContext()).addRequest(request);
    }

    @Override
    public boolean supportsSkin() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover);

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.obbelix.bangbang.broadcast.download.stoped");
        intentFilter.addAction("com.obbelix.bangbang.broadcast.download.downloading");
        registerReceiver(downloadReceiver, intentFilter);

        AnalyticsConfig.enableEncrypt(true);

        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setSessionContinueMillis(10000);

        coverImage = ((ImageView) findViewById(R.id.cover_img));
        ImageView logo1 = (ImageView) findViewById(R.id.logo_1);
        ImageView logo2 = (ImageView) findViewById(R.id.logo_2);
        ImageView logo3 = (ImageView) findViewById(R.id.logo_3);
        themeProgressBar = (ProgressBar) findViewById(R.id.theme_update_progressBar);
        String channel = AppInfo.getChannel(getApplicationContext());
        if ("J003001C".equals(channel)) {
            logo1.setImageResource(R.drawable.logo_360);
        } else if ("J003001S".equals(channel)) {
            logo1.setImageResource(R.drawable.logo_le);
        } else if ("J003001W".equals(channel)) {
            logo1.setImageResource(R.drawable.logo_pp);
            logo2.setImageResource(R.drawable.logo_taobao);
            logo3.setImageResource(R.drawable.logo_uc);

            logo2.setVisibility(View.VISIBLE);
            logo3.setVisibility(View.VISIBLE);

            findViewById(R.id.right_text).setVisibility(View.GONE);
            findViewById(R.id.bottom_text).setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.logos_layout).setVisibility(View.GONE);
            findViewById(R.id.bottom_text).setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(MSG_CHECK_UPGRADE, 200);
        }
        int oldVersionCode = AppSettings.getAppVersionCode();
        int currentVersionCode = AppInfo.getVersionCode(this
                .getApplicationContext());
        if (oldVersionCode == 0) {
            initStats();
        } else if (currentVersionCode > oldVersionCode) {
            needsMigration = true;
            AppSettings.setSkinGuideRedPointFlag(true);
            SharedPrefs.putString("common_prefs", "exercise_chapter_list", null);

            reportInstalledApps();

            UrlHelper.clearCachesAsync();
            SkinManager skinManager = SkinManager.getInstance(getApplicationContext());
            if (!("default_migu".equals(skinManager.getCurrentSkin())))
                skinManager.loadDefaultSkin((SkinManager.SkinLoadListener) null);
        }
        AppSettings.setAppVersionCode(currentVersionCode);

        BaiduLocationManager.getInstance(getApplicationContext()).requestLocation(new CoverLocationListener(this));

        requestHostConfig();

        coverImage.setBackgroundResource(R.drawable.bg_theme);
        handler.sendEmptyMessageDelayed(MSG_ENTER_APP, splashDelayMillis);

        createShortcut();

        checkAppUpgrade();
        DataSyncManager.init(getApplicationContext(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (coverImage != null) {
            coverImage.clearAnimation();
            coverImage.setBackgroundDrawable(null);
            coverImage.setImageBitmap(null);
        }
        unregisterReceiver(downloadReceiver);
    }

    private void scheduleEnter() {
        readyToEnter = true;
        needsMigration = false;
        handler.sendEmptyMessage(MSG_ENTER_APP);
    }

    ProgressBar themeProgressBar;
    Theme theme;
    private ImageView coverImage;

    @Override
    public void onSkinLoaded() {
        scheduleEnter();
    }

    @Override
    public void onSkinLoadFailed() {
        SkinManager.getInstance(getApplicationContext()).loadDefaultSkin((SkinManager.SkinLoadListener) null);
        scheduleEnter();
    }

    @Override
    public void finish() {
        super.finish();
        handler.removeMessages(MSG_SHOW_CONFIG);
        handler.removeMessages(MSG_CHECK_UPGRADE);
        handler.removeMessages(MSG_ENTER_APP);
        if (AppSettings.isCurSkinNeedUpdate()) {
            SkinManager.getInstance(getApplicationContext()).loadDefaultSkin((SkinManager.SkinLoadListener) null);
        }
    }

}
