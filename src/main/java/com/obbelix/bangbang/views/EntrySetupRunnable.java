package com.obbelix.bangbang.views;

import com.obbelix.bangbang.model.ActivityEntry;

/**
 * Restores the saved activity entry once the layout has been built.
 */
class EntrySetupRunnable implements Runnable {
    final ActivityEntryLayout layout;
    private final ActivityEntry entry;

    EntrySetupRunnable(ActivityEntryLayout layout, ActivityEntry entry) {
        this.layout = layout;
        this.entry = entry;
    }

    @Override
    public void run() {
        layout.setEntry(entry);
    }
}
