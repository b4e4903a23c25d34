/*
 * Puts a given bitmap into the activity's drag image view and, once the view reports a nonzero
 * size, sizes the top view to match; until then it reposts itself on the activity handler.
 */
package com.obbelix.bangbang.activity.feed;

import android.graphics.Bitmap;

class BitmapPostRunnable implements Runnable {
    final ShareSocialImageListener listener;

    private final Bitmap bitmap;


    BitmapPostRunnable(ShareSocialImageListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        listener.activity.dragImageView.setBitmap(bitmap);
        int[] size = listener.activity.dragImageView.getBitmapSize();
        // Both sizes at zero means the view has not measured the bitmap yet; these retries have no
        // upper bound.
        if (size[0] == 0 && size[1] == 0) {
            // 如果尚没有获得图片尺寸，延时1/10秒再计算
            listener.activity.handler.postDelayed(this, 100);
        } else {
            // 获得图片尺寸后，才设置顶部视图大小
            listener.activity.dragTopView.setDragTopViewSize(listener.activity.dragImageView.getBitmapSize());
            // 再次设置图片
            listener.activity.dragImageView.setBitmap(bitmap);
        }
    }
}
