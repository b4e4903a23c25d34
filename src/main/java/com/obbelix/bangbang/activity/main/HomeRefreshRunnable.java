/*
 * Deferred task that dismisses HomeFragment's sign popup, but only while the fragment is still
 * added to an activity.
 */
package com.obbelix.bangbang.activity.main;

class HomeRefreshRunnable implements Runnable {
    final HomeFragment fragment;

    HomeRefreshRunnable(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.dismissSignPopup();
        }
    }
}
