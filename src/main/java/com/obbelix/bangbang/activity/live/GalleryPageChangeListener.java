package com.obbelix.bangbang.activity.live;

import android.support.v4.view.ViewPager;

/**
 * Keeps the dots under the gallery on the page shown.
 */
class GalleryPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    final LiveActivity activity;

    GalleryPageChangeListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.setGalleryIndex(position);
    }
}
