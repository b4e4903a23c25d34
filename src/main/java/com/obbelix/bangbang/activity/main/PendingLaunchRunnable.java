/*
 * Consumes one pending launch target saved in AppSettings and opens it from the main activity. A
 * saved external feed id wins and opens FeedSearchActivity with it as "feed_id"; otherwise a saved
 * scheme page is parsed as a Uri and passed to CommonInvokerActivity.handleViewUri. Each value is
 * cleared before use, so a second run does not launch it again.
 */
package com.obbelix.bangbang.activity.main;

import android.content.Intent;
import android.net.Uri;

import com.obbelix.bangbang.activity.CommonInvokerActivity;
import com.obbelix.bangbang.activity.feed.FeedSearchActivity;
import com.obbelix.bangbang.common.AppSettings;

class PendingLaunchRunnable implements Runnable {
    final ObbelixMainActivity mainActivity;

    PendingLaunchRunnable(ObbelixMainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        String feedID = AppSettings.getExternalFeed();
        if (feedID != null) {
            AppSettings.setExternalFeed((String) null);
            Intent intent = new Intent(mainActivity, FeedSearchActivity.class);
            intent.putExtra("feed_id", feedID);
            mainActivity.startActivity(intent);
            // Only the feed branch resets the activity's pendingLaunch flag; the scheme-page
            // branch leaves it as it was.
            mainActivity.pendingLaunch = false;
            return;
        }
        String schemePage = AppSettings.getSchemePage();
        if (schemePage != null) {
            AppSettings.setSchemePage(null);
            CommonInvokerActivity.handleViewUri(Uri.parse(schemePage), mainActivity);
        }
    }
}
