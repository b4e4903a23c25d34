package com.obbelix.bangbang.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.obbelix.bangbang.api.ApiCallback;
import com.obbelix.bangbang.api.LoadStateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍题相机的预览：打开后置相机，预览时每 3 秒自动对焦一次直到对上焦；点哪里对哪里；拍照前先对焦，
 * 对焦失败重试，第三次失败或对焦超时就直接拍。
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    enum State {
        STATE_IDLE, STATE_FOCUSING, STATE_WAIT_TAKE_PICTURE, STATE_TAKING_PICTURE
    }

    /** A focus that has not answered after this long is given up. */
    private static final long FOCUS_TIMEOUT = 3000;

    final Object focusLock = new Object();
    final Handler handler = new Handler();
    final Runnable focusTimeoutRunnable = new CameraFocusTimeoutRunnable(this);
    private final Runnable previewRefreshRunnable = new CameraPreviewRefreshRunnable(this);
    private final Camera.AutoFocusCallback autoFocusCallback = new CameraAutoFocusCallback(this);
    private final Camera.PictureCallback jpegCallback = new CameraPictureCallback(this);
    private final Camera.ShutterCallback shutterCallback = new CameraShutterCallback(this);
    final FocusIndicator focusIndicator;
    private final SurfaceView surfaceView;

    Camera camera;
    volatile State state = State.STATE_IDLE;
    boolean focused = false;
    int focusRetryCount = 0;
    /** The client's callback for the taken picture. */
    Camera.PictureCallback pictureCallback;
    private int cameraId = 0;
    private boolean surfaceReady = false;
    private boolean previewing = false;
    private ApiCallback openCallback;
    private LoadStateListener loadStateListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        focusIndicator = new FocusIndicator(context);
        addView(focusIndicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Opens the back camera. Returns false (after callback.onFailure) when no camera can be had.
     * callback.onSuccess comes once the preview runs.
     */
    public boolean openCamera(ApiCallback callback) {
        openCallback = callback;
        try {
            int count = Camera.getNumberOfCameras();
            for (int i = 0; i < count; i++) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
        } catch (Exception ex) {
            ex.printStackTrace();
            camera = null;
        }
        if (camera == null) {
            if (callback != null) {
                callback.onFailure();
            }
            return false;
        }
        if (surfaceReady) {
            startPreview();
        }
        return true;
    }

    public void releaseCamera() {
        handler.removeCallbacks(previewRefreshRunnable);
        handler.removeCallbacks(focusTimeoutRunnable);
        setState(State.STATE_IDLE);
        previewing = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            camera.release();
            camera = null;
        }
    }

    public void setLoadStateListener(LoadStateListener listener) {
        loadStateListener = listener;
    }

    /**
     * (Re)starts the preview, e.g. after a picture or a failed save, and focuses until focused.
     */
    public void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.setDisplayOrientation(getCameraDisplayOrientation());
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(0);
            camera.setParameters(parameters);
            camera.startPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
            if (openCallback != null) {
                ApiCallback callback = openCallback;
                openCallback = null;
                callback.onFailure();
            }
            return;
        }
        previewing = true;
        setState(State.STATE_IDLE);
        focused = false;
        handler.removeCallbacks(previewRefreshRunnable);
        handler.post(previewRefreshRunnable);
        if (openCallback != null) {
            ApiCallback callback = openCallback;
            openCallback = null;
            callback.onSuccess();
        }
    }

    /**
     * Degrees the camera image must turn clockwise to show upright on this display.
     */
    public int getCameraDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        if (getContext() instanceof Activity) {
            switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                case Surface.ROTATION_90:
                    degrees = 90;
                    break;
                case Surface.ROTATION_180:
                    degrees = 180;
                    break;
                case Surface.ROTATION_270:
                    degrees = 270;
                    break;
            }
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Focuses on the touched point (view pixels) where the camera allows focus areas.
     */
    public void focus(int x, int y) {
        if (camera == null || !previewing || state != State.STATE_IDLE) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0 && getWidth() > 0 && getHeight() > 0) {
                // Focus areas run from -1000 to 1000 across the preview.
                int vx = x * 2000 / getWidth() - 1000;
                int vy = y * 2000 / getHeight() - 1000;
                // Turn the view point back by the display rotation into sensor coordinates.
                int rotation = getCameraDisplayOrientation();
                int cx = rotation == 90 ? vy : rotation == 180 ? -vx : rotation == 270 ? -vy : vx;
                int cy = rotation == 90 ? -vx : rotation == 180 ? -vy : rotation == 270 ? vx : vy;
                Rect area = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100),
                        Math.min(1000, cx + 100), Math.min(1000, cy + 100));
                List<Camera.Area> areas = new ArrayList<Camera.Area>();
                areas.add(new Camera.Area(area, 1000));
                parameters.setFocusAreas(areas);
                camera.setParameters(parameters);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        focusIndicator.showFocusing(x, y);
        requestAutoFocus();
    }

    /**
     * Focuses, then takes the picture for callback. firstTry starts a new count of focus retries.
     */
    public void focusAndTakePicture(Camera.PictureCallback callback, boolean firstTry) {
        if (camera == null || !previewing) {
            return;
        }
        synchronized (focusLock) {
            pictureCallback = callback;
            if (firstTry) {
                focusRetryCount = 0;
                handler.removeCallbacks(previewRefreshRunnable);
                if (state == State.STATE_FOCUSING) {
                    // A focus is already running: its answer takes the picture.
                    setState(State.STATE_WAIT_TAKE_PICTURE);
                    return;
                }
            }
            if (state != State.STATE_IDLE) {
                return;
            }
            setState(State.STATE_WAIT_TAKE_PICTURE);
            try {
                camera.autoFocus(autoFocusCallback);
                handler.postDelayed(focusTimeoutRunnable, FOCUS_TIMEOUT);
            } catch (Exception ex) {
                ex.printStackTrace();
                capture();
            }
        }
    }

    void requestAutoFocus() {
        if (camera == null || !previewing || state != State.STATE_IDLE) {
            return;
        }
        setState(State.STATE_FOCUSING);
        try {
            camera.autoFocus(autoFocusCallback);
            handler.postDelayed(focusTimeoutRunnable, FOCUS_TIMEOUT);
        } catch (Exception ex) {
            ex.printStackTrace();
            setState(State.STATE_IDLE);
        }
    }

    /**
     * A focus that timed out while a picture waited takes the picture unfocused.
     */
    void onFocusTimeout(State lastState) {
        focusIndicator.showFocusResult(false);
        if (lastState == State.STATE_WAIT_TAKE_PICTURE) {
            capture();
        }
    }

    void capture() {
        if (camera == null) {
            return;
        }
        setState(State.STATE_TAKING_PICTURE);
        previewing = false;
        if (loadStateListener != null) {
            loadStateListener.onStartLoad();
        }
        try {
            camera.takePicture(shutterCallback, null, jpegCallback);
        } catch (Exception ex) {
            ex.printStackTrace();
            setState(State.STATE_IDLE);
            previewing = true;
        }
    }

    void setState(State state) {
        this.state = state;
        if (state == State.STATE_IDLE && loadStateListener != null && !previewing) {
            loadStateListener.onStopLoad();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        previewing = false;
    }

    /**
     * Draws a square where focus was asked: white while focusing, green when focused, red when not.
     */
    static class FocusIndicator extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float size;
        private float x = -1;
        private float y = -1;

        FocusIndicator(Context context) {
            super(context);
            size = 36 * context.getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        void showFocusing(float x, float y) {
            this.x = x;
            this.y = y;
            paint.setColor(Color.WHITE);
            invalidate();
        }

        void showFocusResult(boolean success) {
            paint.setColor(success ? Color.GREEN : Color.RED);
            postInvalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (x >= 0 && y >= 0) {
                canvas.drawRect(x - size, y - size, x + size, y + size, paint);
            }
        }
    }
}
