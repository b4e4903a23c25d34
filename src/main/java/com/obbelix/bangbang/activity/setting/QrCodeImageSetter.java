/*
 * Runnable that puts an already built bitmap into an image view; posting it to that view runs the
 * assignment on the view's UI thread.
 */
package com.obbelix.bangbang.activity.setting;

import android.graphics.Bitmap;
import android.widget.ImageView;

class QrCodeImageSetter implements Runnable
{
	final QrCodeRenderTask owner;
	private final ImageView imageView;
	private final Bitmap bitmap;

	QrCodeImageSetter(QrCodeRenderTask owner, ImageView imageView, Bitmap bitmap) {
		this.owner = owner;
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		imageView.setImageBitmap(bitmap);
	}
}
