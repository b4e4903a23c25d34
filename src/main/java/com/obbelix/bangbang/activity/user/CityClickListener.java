/*
 * Switches CityActivity's region picker between the province, city and district levels: it reloads
 * the list for the tapped level and records that level in currentLevel as 1, 2 or 3.
 */
package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.cmread.xueba.R;

/**
 * 城市选择：省/市/区切换
 */
class CityClickListener implements View.OnClickListener {

    final CityActivity activity;

    CityClickListener(final CityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.skin_btn_province:
                activity.loadProvinces();
                activity.currentLevel = 1;
                break;
            case R.id.skin_btn_city:
                // The lower levels load from the ids already selected above them, so the city list
                // uses whatever selectedProvinceId currently holds.
                activity.loadCities(activity.selectedProvinceId, true);
                activity.currentLevel = 2;
                break;
            case R.id.skin_btn_district:
                activity.loadDistricts(activity.selectedProvinceId, activity.selectedCityId);
                activity.currentLevel = 3;
                break;
            default:
        }
    }
}
