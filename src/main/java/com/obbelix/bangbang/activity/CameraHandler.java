package com.obbelix.bangbang.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.util.ToastUtil;

class CameraHandler extends Handler {
    final CameraLaunchActivity outer;

    CameraHandler(CameraLaunchActivity outer,
                                 Looper mainLooper) {
        super(mainLooper);
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                ToastUtil.showToast(outer.getApplicationContext(),
                        R.string.tips_forbid_camera_authority);
                break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
