/*
 * Bitmap helpers: compressByPath writes an optionally downscaled JPEG to a file. getBitmapOcrInfo
 * passes a bitmap to a native method and copies the seven ints it fills into an OcrInfo.
 */
package com.obbelix.bangbang.common;

import android.graphics.Bitmap;

import com.obbelix.util.ToastUtil;

import java.io.FileOutputStream;

public class ImEvalIF {
	public static class OcrInfo {

		private boolean flag;
		private int fourth;
		private int last;

		public int first;
		public int second;
		public int third;

		public float ratio;
	}

	private native int fun_372e20cf5ece410586813e19f8d97d21(Bitmap img, int[] info);

	/**
	 * 指定路径文件存在，会被覆盖掉
	 * 
	 * @param scale 压缩分辨率，不小于0.85时则不压缩分辨率
	 * @return 0 成功，-1 图片为空，-2 写入失败
	 */
	public int compressByPath(final Bitmap image, final String path,
			final int quality, final float scale) {

		if (image == null) {
			return -1;
		}

		Bitmap bitmapScaled = image;
		// A scale below 0.85 shrinks both sides, so 0.5 turns 1000x800 into 500x400; any higher
		// scale keeps the original size.
		if (scale < 0.85f) {
			bitmapScaled = Bitmap.createScaledBitmap(image,
					(int) (image.getWidth() * scale),
					(int) (image.getHeight() * scale), true);
		}

		int res = 0;
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(path);
			if (!bitmapScaled
					.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
				res = -2;
			}
			// Only the scaled copy is recycled, so the caller's bitmap stays usable.
			if (bitmapScaled != image) {
				bitmapScaled.recycle();
			}

		} catch (Exception ex) {
			res = -2;
		} finally {
			ToastUtil.closeQuietly(stream);
		}
		return res;
	}

	public int getBitmapOcrInfo(final Bitmap image, final OcrInfo retInfo) {

		int[] imInfo = new int[7];
		int ret = fun_372e20cf5ece410586813e19f8d97d21(image, imInfo);

		// Fields are filled only when the native call returns 0 and retInfo is non-null; otherwise
		// retInfo is left untouched.
		if (0 == ret && retInfo != null) {
			retInfo.flag = (1 == imInfo[0]);
			retInfo.first = imInfo[1];
			retInfo.second = imInfo[2];
			retInfo.third = imInfo[3];
			retInfo.fourth = imInfo[4];
			// The ratio arrives as hundredths, so 85 becomes 0.85.
			retInfo.ratio = imInfo[5] / 100.0f;
			retInfo.last = imInfo[6];
		}
		return ret;
	}

}
