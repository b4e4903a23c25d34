/*
 * Decodes the image at a path or URI on a background thread and installs it in
 * ImagePublishRotateActivity. onPreExecute shows loading if the activity is alive, and
 * doInBackground decodes the first parameter scaled to the screen. onPostExecute either toasts,
 * logs an event and goes back to a camera, or stores the bitmap, adjusts the initial crop
 * rectangle and enables the buttons.
 */
package com.obbelix.bangbang.activity.camera;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.util.BitmapUtils;
import com.obbelix.util.DisplayUtils;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class LoadBitmapTask extends ExecutorAsyncTask {
	final ImagePublishRotateActivity activity;

	LoadBitmapTask(
			final ImagePublishRotateActivity imagepublishrotateactivity) {
		super();
		activity = imagepublishrotateactivity;
	}

	protected Bitmap decodeBitmap(String... as) {
		// Only the first element is used. A null array or a null first element yields null, which
		// onBitmapLoaded treats as a failed load.
		if (as != null && as[0] != null) {
			if (!as[0].contains("content://") && !as[0].contains("file://")) { // dir
																				// or
																				// file
																				// path
				return BitmapUtils.decodeFileScaledWithContext(
						activity.getApplicationContext(), as[0], DisplayUtils
								.getScreenWidth(activity
										.getApplicationContext()), DisplayUtils
								.getScreenHeight(activity
										.getApplicationContext()));
			} else {
				return BitmapUtils.decodeUriScaled(
						activity.getApplicationContext(), Uri.parse(as[0]),
						DisplayUtils.getScreenWidth(activity
								.getApplicationContext()),
						DisplayUtils.getScreenHeight(activity
								.getApplicationContext()));
			}
		} else {
			return null;
		}
	}

	protected void onBitmapLoaded(final Bitmap bp) {
		activity.dismissLoading();
		if (bp == null) {
			ToastUtil.showToast(activity.getApplicationContext(),
					R.string.error_invalid_image_path);
			// goBack(false) reopens a camera rather than just closing, so the user can take
			// another picture.
			activity.goBack(false);

			// logger
			Map<String, String> details = new HashMap<String, String>();
			String ret = ToastUtil.getDeviceInfo();
			details.put("v1", ret);
			EventLogger.logUserAction(activity.getApplicationContext(),
					"101176", details);
		} else {
			activity.bitmap = bp;
			// For a quarter-turn start rotation (Java's % gives -90 for -90), the crop rect's axes
			// are swapped: left 10, top 20, right 110, bottom 220 becomes left 20, top 10, right
			// 220, bottom 110.
			if ((activity.rotateDegree % 180) != 0) {
				RectF rect = activity.cropView.getInitCropRect();
				RectF tmp = new RectF(rect.top, rect.left, rect.bottom,
						rect.right);
				activity.cropView.setInitCropRect(tmp);
			}
			activity.cropView.setImageBitmap(activity.bitmap);
			activity.rotateButton.setClickable(true);
			activity.submitButton.setClickable(true);
			activity.backButton.setClickable(true);
			// The controls animate from 0 to the initial rotation so they start turned to match
			// the image.
			if (activity.rotateDegree != 0) {
				activity.resizeViews(0, activity.rotateDegree);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return decodeBitmap((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onBitmapLoaded((Bitmap) result);
	}

	@Override
	protected void onPreExecute() {
		// Loading is shown only on a live activity, while onBitmapLoaded dismisses it
		// unconditionally.
		if (!activity.hasBeenDestroyed())
			activity.showLoading();
	}
}
