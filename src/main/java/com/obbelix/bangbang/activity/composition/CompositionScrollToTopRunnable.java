package com.obbelix.bangbang.activity.composition;

import android.os.Build;

/**
 * Scrolls the activity's list back to the first item. It animates on all API levels except 14 and
 * 15, where it jumps there with setSelection instead.
 */
class CompositionScrollToTopRunnable implements Runnable {
    final CompositionListActivity activity;

    CompositionScrollToTopRunnable(CompositionListActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT != Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            this.activity.listView.smoothScrollToPosition(0);
        } else {
            this.activity.listView.setSelection(0);
        }

    }
}
