/*
 * Background task for the camera activity that clears the default image loader's cache off the
 * main thread. doInBackground casts the generic parameters to Void[] and delegates to
 * initInBackground, which returns whatever the base class's doInBackground returns.
 */
package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.util.ExecutorAsyncTask;

class InitBackgroundTask extends ExecutorAsyncTask {
    final CameraActivity activity;

    InitBackgroundTask(CameraActivity cameraactivity) {
        super();
        this.activity = cameraactivity;
    }

    protected Void initInBackground(Void... params) {
        ImageLoader.getDefault().clearImageCache();
        return (Void) super.doInBackground(params);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return initInBackground((Void[]) params);
    }
}
