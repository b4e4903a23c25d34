/*
 * Keeps MoreFragment's share tip and red points in step with broadcasts. Cancelling clears the
 * AppSettings flag and shows a null tip, and a new tip is passed to showShareTip as received,
 * possibly null. The more-tab red-point action refreshes both the tip and menu red points, and
 * other actions are ignored.
 */
package com.obbelix.bangbang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.TipResult;

class MoreBroadcastReceiver extends BroadcastReceiver {

    final MoreFragment fragment;

    MoreBroadcastReceiver(MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.cancel_share_tip")) {
            AppSettings.setShareNewTipRedPointFlag(false);
            fragment.showShareTip(null);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.share_new_tip")) {
            TipResult tip = (TipResult) intent.getSerializableExtra("feed_status_changed");
            fragment.showShareTip(tip);
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.more_tabbar_red_point")) {
            fragment.refreshTipRedPoint();
            fragment.refreshMenuRedPoint();
        }
    }
}
