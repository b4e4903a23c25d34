/*
 * Routes clicks on SchoolActivity's views. The three level tabs mark themselves selected and move
 * the pager to their page. The mask hides search and the search text shows it. The location row
 * opens CityActivity for a result.
 */
package com.obbelix.bangbang.activity.user;

import android.content.Intent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.util.StringUtils;

class SchoolClickListener implements View.OnClickListener {

    public void onClick(View v) {

        switch (v.getId()) {

            // Tabs map to pages as primary 0, junior 1 and senior 2, the same pages that
            // SchoolPageChangeListener maps to levels 3, 1 and 2.
            case R.id.skin_btn_senior:

                SchoolActivity.setSelectedTab(activity, v);
                activity.viewPager.setCurrentItem(2, true);
                break;
            case R.id.skin_btn_junior:

                SchoolActivity.setSelectedTab(activity, v);
                activity.viewPager.setCurrentItem(1, true);
                break;
            case R.id.skin_btn_primary:

                SchoolActivity.setSelectedTab(activity, v);
                activity.viewPager.setCurrentItem(0, true);
                break;
            case R.id.mask_view:
                activity.hideSearch();
                break;

            case R.id.skin_text_search_school:
                activity.showSearch();
                break;
            case R.id.skin_location_layout:
                Intent location = new Intent(activity, CityActivity.class);
                // The current region is passed only when province, city and area are all
                // non-empty, so CityActivity gets either a full location or none.
                if (StringUtils.isNotEmpty(activity.province) && StringUtils.isNotEmpty(activity.city) && StringUtils.isNotEmpty(activity.area)) {
                    location.putExtra("province", activity.province);
                    location.putExtra("city", activity.city);
                    location.putExtra("area", activity.area);
                }
                // Request code 10003 differs from the 10001 and 10002 codes used for the grade and
                // search screens, which keeps the three requests apart.
                activity.startActivityForResult(location, 10003);
                break;
            default:
                break;
        }
    }


    final SchoolActivity activity;

    SchoolClickListener(SchoolActivity activity) {
        this.activity = activity;
    }
}
