package com.obbelix.bangbang.activity.user;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.BaseActivity;
import com.obbelix.bangbang.common.JNITransCam;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 拍照识卡：识别礼品卡卡号，连续两次识别到相同卡号后以cardInfo返回
 */
public class TransCamActivity extends BaseActivity implements SurfaceHolder.Callback,
        Camera.PreviewCallback {

    /** 扫描框 */
    ScanOverlayView overlayView;

    /** 扫描框位置，点击对焦时对准它的中心 */
    Rect focusRect;

    CameraManager cameraManager = new CameraManager();

    /** 正在识别一帧 */
    boolean decoding;

    /** 本次识别到的卡号 */
    String cardInfo;

    /** 上次识别到的卡号 */
    String lastCardInfo;

    /** 识别到的卡号 */
    List<String> recognizedResults = new ArrayList<String>();

    private SurfaceView previewView;
    private Timer refreshTimer;
    private HandlerThread decodeThread;
    private ResultHandler resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_cam);
        previewView = (SurfaceView) findViewById(R.id.trans_cam_preview);
        previewView.getHolder().addCallback(this);
        previewView.setOnTouchListener(new TouchFocusListener(this));
        overlayView = (ScanOverlayView) findViewById(R.id.trans_cam_overlay);
        findViewById(R.id.trans_cam_close).setOnClickListener(new FinishClickListener(this));
        JNITransCam.initEngine();
        decodeThread = new HandlerThread("trans_cam");
        decodeThread.start();
        resultHandler = new ResultHandler(this, decodeThread.getLooper());
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTimer = new Timer();
        refreshTimer.schedule(new RefreshTask(this), 0, 50);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraManager.release();
        decodeThread.quit();
    }

    @Override
    public boolean supportsSkin() {
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        cameraManager.open(holder, this);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 扫描框取预览区域中间，宽为预览的4/5，高为宽的5/8
        int frameWidth = width * 4 / 5;
        int frameHeight = frameWidth * 5 / 8;
        int left = (width - frameWidth) / 2;
        int top = (height - frameHeight) / 2;
        focusRect = new Rect(left, top, left + frameWidth, top + frameHeight);
        overlayView.setFrame(focusRect);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        cameraManager.release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = cameraManager.getPreviewSize();
        if (decoding || data == null || size == null) {
            return;
        }
        decoding = true;
        // NV21的前width*height字节就是灰度图
        Message message = resultHandler.obtainMessage(1, size.width, size.height, data);
        message.sendToTarget();
    }

    /**
     * 在识别线程中识别一帧，结果交回界面线程
     */
    static class ResultHandler extends Handler {
        final TransCamActivity activity;

        ResultHandler(TransCamActivity activity, Looper looper) {
            super(looper);
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            String result = JNITransCam.recognizeBytes((byte[]) msg.obj, msg.arg1, msg.arg2);
            if (result != null && result.length() > 0 && !"error".equals(result)) {
                activity.lastCardInfo = activity.cardInfo;
                activity.cardInfo = result;
                activity.recognizedResults.add(result);
            }
            activity.runOnUiThread(new CardResultRunnable(this));
        }
    }

    /**
     * 打开后置摄像头预览，并按点击位置对焦
     */
    static class CameraManager {
        private Camera camera;

        void open(SurfaceHolder holder, Camera.PreviewCallback callback) {
            try {
                camera = Camera.open();
                if (camera != null) {
                    camera.setPreviewDisplay(holder);
                    camera.setPreviewCallback(callback);
                    camera.startPreview();
                }
            } catch (Exception e) {
                e.printStackTrace();
                release();
            }
        }

        Camera.Size getPreviewSize() {
            return camera == null ? null : camera.getParameters().getPreviewSize();
        }

        void focusAt(int x, int y) {
            if (camera != null) {
                try {
                    camera.autoFocus(null);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        void release() {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * 扫描框：框外变暗，框内一条扫描线上下移动
     */
    public static class ScanOverlayView extends View {
        private final Paint paint = new Paint();
        private Rect frame;

        public ScanOverlayView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        void setFrame(Rect frame) {
            this.frame = frame;
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (frame == null) {
                return;
            }
            int width = getWidth();
            int height = getHeight();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, height, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
            int lineY = frame.top + (int) (System.currentTimeMillis() / 5 % frame.height());
            paint.setColor(Color.GREEN);
            canvas.drawLine(frame.left, lineY, frame.right, lineY, paint);
        }
    }
}
