package com.obbelix.bangbang.activity.camera;

import android.os.Bundle;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.views.CameraView;
import com.obbelix.util.ToastUtil;

/**
 * 拍题相机：预览、点按对焦、拍照。照片存好后打开 ImagePublishActivity 裁剪上传；fid 和直播订单号原样传下去。
 * 打不开相机时以结果 -10 返回，首页改用系统相机。
 */
public class CameraActivity extends BaseActivity implements View.OnClickListener {

    /** The camera could not be opened: the caller may fall back to the system camera. */
    static final int RESULT_CAMERA_UNAVAILABLE = -10;

    CameraView cameraController;
    String fid;
    String liveOrderId;
    private View shutterButton;
    final SuccessHandler successHandler = new SuccessHandler();

    /**
     * Runs once the preview is up: from then on a picture can be taken.
     */
    class SuccessHandler {
        void handle() {
            shutterButton.setEnabled(true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        fid = getIntent().getStringExtra("fid");
        liveOrderId = getIntent().getStringExtra("live_order_id");

        cameraController = (CameraView) findViewById(R.id.camera_view);
        cameraController.setOnTouchListener(new CropTouchListener(this));
        shutterButton = findViewById(R.id.camera_shutter);
        shutterButton.setOnClickListener(this);
        shutterButton.setEnabled(false);
        findViewById(R.id.camera_back).setOnClickListener(this);

        new InitBackgroundTask(this).executeCompat(new Void[0]);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!cameraController.openCamera(new CameraApiListener(this))) {
            ToastUtil.showToast(getApplicationContext(), R.string.camera_open_fail);
            setResult(RESULT_CAMERA_UNAVAILABLE);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        shutterButton.setEnabled(false);
        cameraController.releaseCamera();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_shutter:
                shutterButton.setEnabled(false);
                cameraController.focusAndTakePicture(new CameraPictureCallback(this), true);
                break;
            case R.id.camera_back:
                finish();
                break;
        }
    }
}
