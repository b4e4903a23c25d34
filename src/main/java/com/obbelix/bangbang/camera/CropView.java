package com.obbelix.bangbang.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture fitted into the view, turned by a rotation, with a crop box over it. The user
 * moves the box by dragging inside it and resizes it by dragging a corner. The initial box is
 * given in fractions of the view; getCropRect answers in fractions of the shown picture.
 */
public class CropView extends View {

    public interface OnCropListener {
        /**
         * Called when the user lets go of the crop box after moving or resizing it.
         */
        void onCropTracked();
    }

    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private Bitmap bitmap;
    private int rotation = 0;
    private final Matrix matrix = new Matrix();
    /** Where the turned picture is drawn, in view pixels. */
    private final RectF imageRect = new RectF();
    /** The crop box, in view pixels. */
    private final RectF cropBox = new RectF();
    private RectF initCropRect = new RectF(0.1f, 0.1f, 0.9f, 0.9f);
    private boolean showCrop = true;
    private boolean tiltCorrection = false;
    private OnCropListener cropListener;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final float touchRadius;
    private final float minBoxSize;

    private int dragMode = NONE;
    private float lastX;
    private float lastY;
    private boolean boxChanged = false;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minBoxSize = 48 * density;
        shadePaint.setColor(0x99000000);
        boxPaint.setColor(Color.WHITE);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(2 * density);
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStrokeWidth(density);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        showCrop = bitmap != null;
        layoutImage();
        invalidate();
    }

    public void setShowCrop(boolean showCrop) {
        this.showCrop = showCrop;
        invalidate();
    }

    /**
     * With tilt correction a grid is drawn in the crop box, to line up a tilted page with.
     */
    public void setTiltCorrection(boolean tiltCorrection) {
        this.tiltCorrection = tiltCorrection;
        invalidate();
    }

    public void setCropBoxChangedListener(OnCropListener listener) {
        cropListener = listener;
    }

    public RectF getInitCropRect() {
        return new RectF(initCropRect);
    }

    public void setInitCropRect(RectF rect) {
        initCropRect = new RectF(rect);
        resetCropBox();
        invalidate();
    }

    /**
     * Turns the picture by the given degrees (positive is clockwise) and puts the crop box back to
     * its initial place.
     */
    public void rotateBy(int degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        layoutImage();
        invalidate();
    }

    public void rotateCounterClockwise() {
        rotateBy(-90);
    }

    /**
     * The crop box in fractions of the shown picture (0 to 1 each way), or null without a picture.
     */
    public RectF getCropRect() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        return new RectF((cropBox.left - imageRect.left) / imageRect.width(),
                (cropBox.top - imageRect.top) / imageRect.height(),
                (cropBox.right - imageRect.left) / imageRect.width(),
                (cropBox.bottom - imageRect.top) / imageRect.height());
    }

    /**
     * The part of the turned picture inside the crop box, at the picture's own resolution; null
     * without a picture or when memory runs out.
     */
    public Bitmap getResultBitmap() {
        RectF crop = getCropRect();
        if (crop == null || crop.isEmpty()) {
            return null;
        }
        try {
            Matrix turn = new Matrix();
            turn.setRotate(rotation);
            Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), turn, true);
            int x = Math.max(0, Math.round(crop.left * turned.getWidth()));
            int y = Math.max(0, Math.round(crop.top * turned.getHeight()));
            int width = Math.min(turned.getWidth() - x, Math.round(crop.width() * turned.getWidth()));
            int height = Math.min(turned.getHeight() - y, Math.round(crop.height() * turned.getHeight()));
            if (width <= 0 || height <= 0) {
                return null;
            }
            return Bitmap.createBitmap(turned, x, y, width, height);
        } catch (OutOfMemoryError oom) {
            oom.printStackTrace();
            return null;
        }
    }

    /**
     * Fits the turned picture into the view, centred, and puts the crop box at its initial place.
     */
    private void layoutImage() {
        imageRect.setEmpty();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF source = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        matrix.postRotate(rotation);
        RectF turned = new RectF();
        matrix.mapRect(turned, source);
        float scale = Math.min(getWidth() / turned.width(), getHeight() / turned.height());
        matrix.postTranslate(-turned.left, -turned.top);
        matrix.postScale(scale, scale);
        float dx = (getWidth() - turned.width() * scale) / 2;
        float dy = (getHeight() - turned.height() * scale) / 2;
        matrix.postTranslate(dx, dy);
        imageRect.set(dx, dy, dx + turned.width() * scale, dy + turned.height() * scale);
        resetCropBox();
    }

    private void resetCropBox() {
        cropBox.set(initCropRect.left * getWidth(), initCropRect.top * getHeight(),
                initCropRect.right * getWidth(), initCropRect.bottom * getHeight());
        if (!cropBox.intersect(imageRect)) {
            cropBox.set(imageRect);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (!showCrop) {
            return;
        }
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropBox.top, shadePaint);
        canvas.drawRect(imageRect.left, cropBox.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropBox.top, cropBox.left, cropBox.bottom, shadePaint);
        canvas.drawRect(cropBox.right, cropBox.top, imageRect.right, cropBox.bottom, shadePaint);
        if (tiltCorrection) {
            for (int i = 1; i < 3; i++) {
                float x = cropBox.left + cropBox.width() * i / 3;
                float y = cropBox.top + cropBox.height() * i / 3;
                canvas.drawLine(x, cropBox.top, x, cropBox.bottom, gridPaint);
                canvas.drawLine(cropBox.left, y, cropBox.right, y, gridPaint);
            }
        }
        canvas.drawRect(cropBox, boxPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!showCrop || bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragMode = hitTest(x, y);
                boxChanged = false;
                lastX = x;
                lastY = y;
                return dragMode != NONE;
            case MotionEvent.ACTION_MOVE:
                if (dragMode != NONE) {
                    dragBox(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    boxChanged = true;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragMode != NONE && boxChanged && cropListener != null) {
                    cropListener.onCropTracked();
                }
                dragMode = NONE;
                return true;
        }
        return true;
    }

    private int hitTest(float x, float y) {
        boolean left = Math.abs(x - cropBox.left) < touchRadius;
        boolean right = Math.abs(x - cropBox.right) < touchRadius;
        boolean top = Math.abs(y - cropBox.top) < touchRadius;
        boolean bottom = Math.abs(y - cropBox.bottom) < touchRadius;
        if (left && top) return LEFT_TOP;
        if (right && top) return RIGHT_TOP;
        if (left && bottom) return LEFT_BOTTOM;
        if (right && bottom) return RIGHT_BOTTOM;
        return cropBox.contains(x, y) ? MOVE : NONE;
    }

    /**
     * Moves the box or one corner by the finger's step, keeping the box on the picture and no
     * smaller than minBoxSize (or the picture, if that is smaller).
     */
    private void dragBox(float dx, float dy) {
        float minWidth = Math.min(minBoxSize, imageRect.width());
        float minHeight = Math.min(minBoxSize, imageRect.height());
        switch (dragMode) {
            case MOVE:
                dx = Math.max(imageRect.left - cropBox.left, Math.min(imageRect.right - cropBox.right, dx));
                dy = Math.max(imageRect.top - cropBox.top, Math.min(imageRect.bottom - cropBox.bottom, dy));
                cropBox.offset(dx, dy);
                break;
            case LEFT_TOP:
                cropBox.left = Math.max(imageRect.left, Math.min(cropBox.right - minWidth, cropBox.left + dx));
                cropBox.top = Math.max(imageRect.top, Math.min(cropBox.bottom - minHeight, cropBox.top + dy));
                break;
            case RIGHT_TOP:
                cropBox.right = Math.min(imageRect.right, Math.max(cropBox.left + minWidth, cropBox.right + dx));
                cropBox.top = Math.max(imageRect.top, Math.min(cropBox.bottom - minHeight, cropBox.top + dy));
                break;
            case LEFT_BOTTOM:
                cropBox.left = Math.max(imageRect.left, Math.min(cropBox.right - minWidth, cropBox.left + dx));
                cropBox.bottom = Math.min(imageRect.bottom, Math.max(cropBox.top + minHeight, cropBox.bottom + dy));
                break;
            case RIGHT_BOTTOM:
                cropBox.right = Math.min(imageRect.right, Math.max(cropBox.left + minWidth, cropBox.right + dx));
                cropBox.bottom = Math.min(imageRect.bottom, Math.max(cropBox.top + minHeight, cropBox.bottom + dy));
                break;
        }
    }
}
