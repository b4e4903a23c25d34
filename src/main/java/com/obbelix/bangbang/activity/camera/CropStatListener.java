/*
 * Records a user-action event with a fixed event id and no extra data each time the crop view
 * reports that a crop was tracked.
 */
package com.obbelix.bangbang.activity.camera;

import com.obbelix.bangbang.camera.CropView;
import com.obbelix.bangbang.common.EventLogger;

class CropStatListener implements CropView.OnCropListener {
    final ImagePublishActivity activity;

    CropStatListener(ImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropTracked() {
        EventLogger.logUserAction(activity.getApplicationContext(), "101109", null);
    }
}
