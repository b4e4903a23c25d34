/*
 * Writes captured picture bytes to the camera temp file in the background. On the main thread it
 * then opens ImagePublishActivity with that path, or on failure shows a toast and restarts the
 * preview. The bytes are decoded as RGB_565 and recompressed to JPEG at quality 100, and if
 * decoding fails or runs out of memory the raw bytes are written unchanged. A null return from
 * saveImageToFile is the failure signal handleSavedPath checks.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

import java.io.FileOutputStream;
import java.io.IOException;

class SaveImageTask extends ExecutorAsyncTask {
	final CameraPictureCallback callback;

	SaveImageTask(
			final CameraPictureCallback camerapicturecallback) {
		super();
		this.callback = camerapicturecallback;
	}

	protected String saveImageToFile(byte[]... data) {

		FileOutputStream fileoutputstream;
		Bitmap bitmap;

		String path = null;
		// Null or empty input, or a missing temp path, returns null and so takes the failure
		// branch.
		if (data != null && !(data.length == 0) && data[0] != null) {
			String tempPath = CacheDirs.getCameraTempPath(callback.activity
					.getApplicationContext());
			fileoutputstream = null;

			if (tempPath != null) {
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;

				bitmap = null;
				try {
					// OutOfMemoryError is caught so that a full-size decode failure falls through
					// to writing the raw bytes.
					bitmap = BitmapFactory.decodeByteArray(data[0], 0, data[0].length,
							opts);
				} catch (OutOfMemoryError oom) {
					oom.printStackTrace();
				}

				try {
					fileoutputstream = new FileOutputStream(tempPath);
					if (bitmap != null) {
						bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG,
								100, fileoutputstream);
					} else {
						fileoutputstream.write(data[0]);
					}
					// path is set only after the write finishes without an exception, so a failed
					// write reports null even if a partial file exists.
					path = tempPath;
				}

				catch (Exception e) {
					e.printStackTrace();
				}

				finally {
					// Flush and close run in finally, whether the write succeeded or threw.
					if (fileoutputstream != null) {
						try {
							fileoutputstream.flush();
							fileoutputstream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}

		return path;

	}

	protected void handleSavedPath(String path) {
		if (path == null) {
			ToastUtil.showToast(callback.activity.getBaseContext(),
					R.string.take_photo_fail, 0);
			// Restarting the preview lets the user try again without leaving the camera.
			callback.activity.cameraController.startPreview();
		} else {
			// 进入编辑界面
			Intent intent = new Intent(callback.activity,
					ImagePublishActivity.class);
			intent.putExtra("pic_url", path);
			intent.putExtra("pic_type", 1);

			// fid and liveOrderId are forwarded only when the camera activity has them.
			if (callback.activity.fid != null) {
				intent.putExtra("fid", callback.activity.fid);
			}
			if (callback.activity.liveOrderId != null) {
				intent.putExtra("live_order_id", callback.activity.liveOrderId);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			callback.activity.startActivity(intent);
			callback.activity.finish();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return saveImageToFile((byte[][]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		handleSavedPath((String) result);
	}
}
