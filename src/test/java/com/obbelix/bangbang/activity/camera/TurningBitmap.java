package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

/**
 * Robolectric's bitmap, whose copies turned by quarter turns keep their pixels as on a device
 * (Robolectric's own gives a copy made through any matrix but the identity no pixels, so the
 * photo check could not read a turned crop).
 */
@Implements(Bitmap.class)
public class TurningBitmap extends ShadowLegacyBitmap {

	@Implementation
	protected static Bitmap createBitmap(Bitmap src, int x, int y, int width, int height, Matrix matrix,
			boolean filter) {
		if (matrix == null || matrix.isIdentity()) {
			return ShadowLegacyBitmap.createBitmap(src, x, y, width, height, matrix, filter);
		}
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, x, y, width, height);
		RectF bounds = new RectF(0, 0, width, height);
		matrix.mapRect(bounds);
		int turnedWidth = Math.round(bounds.width());
		int turnedHeight = Math.round(bounds.height());
		// where the centres of a pixel and of its right and lower neighbours go
		float[] p = {0.5f, 0.5f, 1.5f, 0.5f, 0.5f, 1.5f};
		matrix.mapPoints(p);
		int[] turned = new int[turnedWidth * turnedHeight];
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				int tx = (int) Math.floor(p[0] + i * (p[2] - p[0]) + j * (p[4] - p[0]) - bounds.left);
				int ty = (int) Math.floor(p[1] + i * (p[3] - p[1]) + j * (p[5] - p[1]) - bounds.top);
				turned[ty * turnedWidth + tx] = pixels[j * width + i];
			}
		}
		return Bitmap.createBitmap(turned, 0, turnedWidth, turnedWidth, turnedHeight, src.getConfig());
	}
}
