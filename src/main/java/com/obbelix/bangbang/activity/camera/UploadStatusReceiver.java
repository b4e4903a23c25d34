/*
 * Handles upload broadcasts for ImagePublishRotateActivity. A favorites or social success always
 * dismisses loading, and closes the screen only when the task id matches uploadTaskId. A matching
 * failure re-enables submit, restarts orientation tracking when possible, dismisses loading and
 * shows an error. A progress broadcast reads the task id and nothing more.
 */
package com.obbelix.bangbang.activity.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.cmread.xueba.R;
import com.obbelix.util.ToastUtil;

class UploadStatusReceiver extends BroadcastReceiver {
	final ImagePublishRotateActivity activity;

	UploadStatusReceiver(
			final ImagePublishRotateActivity imagepublishrotateactivity) {
		super();
		activity = imagepublishrotateactivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.obbelix.bangbang.broadcast.fav_or_social_upload_progress"
				.equals(intent.getAction())) {
			intent.getStringExtra("upload_task_id");
		} else if (!"com.obbelix.bangbang.broadcast.fav_upload_success"
				.equals(intent.getAction())
				&& !"com.obbelix.bangbang.broadcast.social_upload_success"
						.equals(intent.getAction())) {
			if ("com.obbelix.bangbang.broadcast.fav_or_social_upload_faile"
					.equals(intent.getAction())) {
				String str = intent.getStringExtra("upload_task_id");
				// With a null uploadTaskId, for example after onNewIntent cleared it, no failure
				// broadcast matches.
				if (activity.uploadTaskId != null
						&& activity.uploadTaskId.equals(str)) {
					activity.submitButton.setEnabled(true);
					if (activity.orientationListener != null
							&& activity.orientationListener
									.canDetectOrientation()) {
						activity.orientationListener.enable();
					}
					activity.dismissLoading();
					ToastUtil.showToast(activity.getApplicationContext(),
							R.string.error_feed_upload);
				}
			}
		} else {
			// Loading is dismissed for any success broadcast, even one for another task, while
			// finish waits for a matching id.
			activity.dismissLoading();
			String str = intent.getStringExtra("upload_task_id");
			if (activity.uploadTaskId != null
					&& activity.uploadTaskId.equals(str)) {
				activity.finish();
			}
		}
	}
}
