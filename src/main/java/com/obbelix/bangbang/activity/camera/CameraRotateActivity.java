package com.obbelix.bangbang.activity.camera;

import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.api.OrientationHelper;
import com.obbelix.bangbang.views.CameraView;
import com.obbelix.bangbang.views.LoadingDialog;
import com.obbelix.util.ToastUtil;

/**
 * 评论、收藏、班级分享用的相机：记下拍照时设备转了多少度，照片转正存好后交给 ImagePublishRotateActivity，
 * take_carema_from 说明用途（1 评论图片，2 收藏，3 班级分享）。
 */
public class CameraRotateActivity extends BaseActivity implements View.OnClickListener,
        OrientationHelper.OrientationListener {

    CameraView cameraView;
    /** The device's rotation when the picture is taken: 0, 90, 180 or 270. */
    int rotateDegree = 0;
    int takeCameraFrom = 0;
    LoadingDialog progressView;
    private View shutterButton;
    private OrientationHelper orientationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        takeCameraFrom = getIntent().getIntExtra("take_carema_from", 0);

        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.setOnTouchListener(new FocusTouchListener(this));
        cameraView.setLoadStateListener(new CameraRotateCallback(this));
        shutterButton = findViewById(R.id.camera_shutter);
        shutterButton.setOnClickListener(this);
        findViewById(R.id.camera_back).setOnClickListener(this);
        progressView = new LoadingDialog(this);

        orientationHelper = new OrientationHelper(this, SensorManager.SENSOR_DELAY_NORMAL);
        orientationHelper.setOrientationListener(this);

        new PrepareCameraTask(this).executeCompat(new Void[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orientationHelper.canDetectOrientation()) {
            orientationHelper.enable();
        }
        if (!cameraView.openCamera(null)) {
            ToastUtil.showToast(getApplicationContext(), R.string.camera_open_fail);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        orientationHelper.disable();
        cameraView.releaseCamera();
        if (progressView.isShowing()) {
            progressView.dismiss();
        }
    }

    @Override
    public boolean onOrientationChanged(int orientation, int rotation) {
        rotateDegree = rotation;
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_shutter:
                cameraView.focusAndTakePicture(new RotatePictureCallback(this), true);
                break;
            case R.id.camera_back:
                finish();
                break;
        }
    }
}
