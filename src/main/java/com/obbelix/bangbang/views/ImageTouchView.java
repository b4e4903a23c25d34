package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.bangbang.model.ImageArg;

/**
 * 可以双指缩放、单指拖动的网络图片。加载时转圈，加载失败显示占位图。
 */
public class ImageTouchView extends FrameLayout {

    /**
     * The image itself; its matrix holds the zoom and the drag offset.
     */
    static class TouchImage extends ImageView {
        private final Matrix matrix = new Matrix();
        private final ScaleGestureDetector scaleDetector;
        private float lastX;
        private float lastY;
        Bitmap pendingBitmap;

        TouchImage(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    setImageMatrix(matrix);
                    return true;
                }
            });
        }

        /**
         * Shows the bitmap fitted and centred in the view.
         */
        void setBitmap(Bitmap bitmap) {
            setScaleType(ScaleType.MATRIX);
            setImageBitmap(bitmap);
            if (getWidth() == 0 || getHeight() == 0) {
                pendingBitmap = bitmap;
                return;
            }
            pendingBitmap = null;
            float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
            setImageMatrix(matrix);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (pendingBitmap != null && w > 0 && h > 0) {
                setBitmap(pendingBitmap);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (!isEnabled()) {
                return false;
            }
            scaleDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                setImageMatrix(matrix);
            }
            lastX = event.getX();
            lastY = event.getY();
            return true;
        }
    }

    final ImageTouchHandler handler = new ImageTouchHandler(this, Looper.getMainLooper());
    final TouchImage imageTarget;
    Bitmap currentBitmap;
    private final ProgressBar progressBar;
    private int placeholderResId;

    public ImageTouchView(Context context) {
        this(context, null);
    }

    public ImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageTarget = new TouchImage(context);
        addView(imageTarget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Image shown when loading fails.
     */
    public void setPlaceholder(int resId) {
        placeholderResId = resId;
    }

    /**
     * Loads the image; results for an earlier url are ignored.
     */
    public void setImageUrl(String url) {
        progressBar.setVisibility(View.VISIBLE);
        ImageLoader.getInstance(getContext()).loadBitmap(url, new ImageLoadListener(this, url));
    }

    /**
     * Called when loading ends: true when the image arrived, false when it failed. Either way the
     * spinner goes away; only a loaded image can be zoomed.
     */
    void setLoading(boolean loaded) {
        progressBar.setVisibility(View.GONE);
        imageTarget.setEnabled(loaded);
    }

    /**
     * Opens the picture over the screen, growing from the given point (fractions of the screen);
     * a local file is shown at once, an address is loaded.
     */
    public void setImageURL(ImageArg arg) {
        setVisibility(View.VISIBLE);
        ScaleAnimation grow = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F,
                Animation.RELATIVE_TO_PARENT, arg.getXScale(), Animation.RELATIVE_TO_PARENT, arg.getYScale());
        grow.setDuration(300);
        startAnimation(grow);
        String key = arg.getImageKey();
        if (key != null && !key.startsWith("http")) {
            Bitmap bitmap = BitmapFactory.decodeFile(key);
            setLoading(bitmap != null);
            if (bitmap != null) {
                currentBitmap = bitmap;
                imageTarget.setBitmap(bitmap);
            } else {
                showPlaceholder();
            }
        } else {
            setImageUrl(key);
        }
    }

    void showPlaceholder() {
        currentBitmap = null;
        imageTarget.pendingBitmap = null;
        imageTarget.setScaleType(ImageView.ScaleType.CENTER);
        imageTarget.setImageResource(placeholderResId);
    }
}
