/*
 * Builds a square QR bitmap, 180 dp on each side, for the text returned by the activity's
 * onRefresh and hands it to the qr_code image view.
 */
package com.obbelix.bangbang.activity.setting;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.QrCodeUtil;
import com.obbelix.util.ToastUtil;

class QrCodeRenderTask implements Runnable
{
	final WifiShareActivity activity;

	QrCodeRenderTask(WifiShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		ImageView imageView = (ImageView) activity.findViewById(R.id.qr_code);
		Bitmap qrBitmap = QrCodeUtil.createQrBitmap(activity.onRefresh(),
				ToastUtil.dip2px(activity.getBaseContext(), 180.0F),
				ToastUtil.dip2px(activity.getBaseContext(), 180.0F));
		// The bitmap is set through View.post so the view is touched only on its UI thread.
		imageView.post(new QrCodeImageSetter(this, imageView, qrBitmap));
	}
}
