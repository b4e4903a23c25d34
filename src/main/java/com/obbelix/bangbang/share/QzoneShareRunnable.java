/*
 * Deferred task that sends a prepared Bundle to Qzone through the activity's SDK instance; the
 * activity's listener receives the outcome.
 */
package com.obbelix.bangbang.share;

import android.os.Bundle;

class QzoneShareRunnable implements Runnable {
    final QQShareActivity activity;
    private final Bundle bundle;

    QzoneShareRunnable(QQShareActivity act, Bundle b) {
        activity = act;
        bundle = b;
    }

    @Override
    public void run() {
        // Does nothing when the activity has no SDK instance.
        if (activity.tencent != null)
            activity.tencent.shareToQzone(activity, bundle, activity.uiListener);
    }
}
