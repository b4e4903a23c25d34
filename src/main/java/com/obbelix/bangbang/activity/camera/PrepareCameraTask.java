/*
 * Background preparation for the rotate-camera screen that clears the default ImageLoader's image
 * cache and then returns whatever the base task's doInBackground returns.
 */
package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.image.ImageLoader;
import com.obbelix.util.ExecutorAsyncTask;

class PrepareCameraTask extends ExecutorAsyncTask {
    final CameraRotateActivity activity;

    PrepareCameraTask(CameraRotateActivity activity) {
        this.activity = activity;
    }


    protected Void prepare(Void... params) {
        ImageLoader.getDefault().clearImageCache();
        return (Void) super.doInBackground(params);
    }


    @Override
    protected Object doInBackground(Object... params) {
        // The cast needs the argument array's runtime type to be Void[].
        return prepare((Void[]) params);
    }
}
