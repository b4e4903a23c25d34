/*
 * Deferred task that makes HomeFragment's camera button visible and then switches its animation
 * on, in that order.
 */
package com.obbelix.bangbang.activity.main;

import android.view.View;

class HomeShowHeaderRunnable implements Runnable {

    final HomeFragment fragment;

    HomeShowHeaderRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.cameraButton.setVisibility(View.VISIBLE);
        fragment.cameraButton.setAnimating(true);
    }
}
