package com.obbelix.bangbang.activity.setting;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.views.ObbelixDialog;

/**
 * 系统设置：使用系统相机、仅在Wi-Fi下上传、缓存大小和清除缓存。
 */
public class SettingSystemActivity extends TitleBarActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    private CheckBox systemCameraBox;
    private CheckBox wifiOnlyBox;
    private TextView cacheSizeView;

    /**
     * Shows the size of the cache and image directories; 0 when it cannot be read.
     */
    final void refreshCacheInfo() {
        long size = 0;
        try {
            size = CacheDirs.getCacheSize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        cacheSizeView.setText(Formatter.formatFileSize(getApplicationContext(), size));
    }

    private void showClearCacheDialog() {
        dismissDialog(false);
        dialog = new ObbelixDialog(this, getString(R.string.system_clear_cache),
                getString(R.string.system_clear_cache_ask), true);
        dialog.show();
        dialog.setConfirmButtonListener(new ClearCacheListener(this));
        dialog.setCancelButtonListener(new SettingSystemDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skin_setting_system_camera:
                systemCameraBox.toggle();
                break;
            case R.id.skin_setting_system_wifi:
                wifiOnlyBox.toggle();
                break;
            case R.id.skin_setting_system_cache:
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == systemCameraBox) {
            AppSettings.saveSystemCameraStatus(getApplicationContext(), isChecked);
        } else if (buttonView == wifiOnlyBox) {
            AppSettings.saveVifiUploadStatus(getApplicationContext(), isChecked);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_system);
        systemCameraBox = (CheckBox) findViewById(R.id.setting_system_camera_box);
        wifiOnlyBox = (CheckBox) findViewById(R.id.setting_system_wifi_box);
        cacheSizeView = (TextView) findViewById(R.id.skin_setting_system_cache_size);
        systemCameraBox.setChecked(AppSettings.isSystemCameraEnabled(getApplicationContext()));
        wifiOnlyBox.setChecked(AppSettings.isVifiUploadEnabled(getApplicationContext()));
        systemCameraBox.setOnCheckedChangeListener(this);
        wifiOnlyBox.setOnCheckedChangeListener(this);
        findViewById(R.id.skin_setting_system_camera).setOnClickListener(this);
        findViewById(R.id.skin_setting_system_wifi).setOnClickListener(this);
        findViewById(R.id.skin_setting_system_cache).setOnClickListener(this);
        refreshCacheInfo();
    }
}
