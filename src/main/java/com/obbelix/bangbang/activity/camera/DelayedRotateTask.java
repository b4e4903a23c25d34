/*
 * Runnable posted 300 ms after a system-camera photo loads; it applies the activity's pending
 * rotation unless that rotation is already zero.
 */
package com.obbelix.bangbang.activity.camera;

class DelayedRotateTask implements Runnable {
	final ImagePublishRotateActivity activity;

	DelayedRotateTask(
			final ImagePublishRotateActivity imagepublishrotateactivity) {
		super();
		activity = imagepublishrotateactivity;
	}

	@Override
	public void run() {
		if (activity.pendingRotation != 0) {
			activity.applyRotation(activity.pendingRotation);
		}
	}
}
