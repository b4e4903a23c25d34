package com.obbelix.bangbang.image;

import android.graphics.Bitmap;

import com.android.volley.toolbox.r;

/**
 * 内存图片缓存，按图片占用的字节数计算大小
 */
class BitmapMemoryCache extends r<String, Bitmap> {

	BitmapMemoryCache(DiskImageCache diskImageCache, int maxSize) {
		super(maxSize);
	}

	@Override
	protected int sizeOf(String key, Bitmap bitmap) {
		return bitmap.getRowBytes() * bitmap.getHeight();
	}
}
