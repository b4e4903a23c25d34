package com.obbelix.bangbang.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.ToastUtil;

public class CameraLaunchActivity extends TitleBarActivity {

    private Handler handler = new CameraHandler(this, Looper.getMainLooper());

    public void onRefresh() {
        String tempFilePath = CacheDirs.getCameraTempPath(getApplicationContext());
        AppSettings.saveSystemCameraPicPath(getApplicationContext(), tempFilePath);
        Intent intent = ToastUtil.getCameraIntent(this.getApplicationContext(),
                tempFilePath);
        try {
            startActivityForResult(intent, 2001);
            // shows the camera permission hint unless the activity stops first
            handler.sendEmptyMessageDelayed(2001, 2000);

        } catch (Exception e) {
            e.printStackTrace();
            sendBroadcast(new Intent(
                    "com.obbelix.bangbang.broadcast.open_system_camera_error"));
            handler.sendEmptyMessage(2001);

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        handler.removeMessages(2001);
    }
}
