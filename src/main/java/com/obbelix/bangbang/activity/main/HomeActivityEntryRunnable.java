/*
 * Deferred task that hands a stored ActivityEntry to HomeFragment's activityEntryLayout; if that
 * field is null when the task runs, the entry is dropped without error.
 */
package com.obbelix.bangbang.activity.main;

import com.obbelix.bangbang.model.ActivityEntry;

class HomeActivityEntryRunnable implements Runnable {

    final HomeFragment fragment;

    private final ActivityEntry entry;

    HomeActivityEntryRunnable(HomeFragment fragment, ActivityEntry entry) {
        this.fragment = fragment;
        this.entry = entry;
    }

    @Override
    public void run() {
        if (fragment.activityEntryLayout != null) {
            fragment.activityEntryLayout.showEntry(entry);
        }
    }
}
