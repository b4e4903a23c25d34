package com.obbelix.bangbang.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 铺满宽度显示的图片。getBitmapSize 给出图片按视图宽度缩放后的宽高，视图还没量好时为 {0, 0}。
 */
public class DragImageView extends ImageView {

    private Bitmap bitmap;

    public DragImageView(Context context) {
        this(context, null);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_START);
        setAdjustViewBounds(true);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }

    public int[] getBitmapSize() {
        if (bitmap == null || getWidth() == 0 || bitmap.getWidth() == 0) {
            return new int[]{0, 0};
        }
        return new int[]{getWidth(), bitmap.getHeight() * getWidth() / bitmap.getWidth()};
    }
}
