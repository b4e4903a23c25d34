package com.obbelix.bangbang.activity;

import com.obbelix.bangbang.model.BBLocation;
import com.obbelix.bangbang.utils.BaiduLocationManager;

/**
 * The splash asks for a location once so that later uploads can name the city. The location
 * manager has already stored the fix in AppSettings; the splash itself needs nothing from it.
 */
class CoverLocationListener implements BaiduLocationManager.LocationCallback {

    final CoverActivity coverActivity;

    CoverLocationListener(CoverActivity coverActivity) {
        this.coverActivity = coverActivity;
    }

    @Override
    public void onLocationReceived(BBLocation location) {
    }
}
