/*
 * Runs however the reward dialog closes. It stores the share result on the owning activity and
 * then finishes that activity.
 */
package com.obbelix.bangbang.share;

import android.content.DialogInterface;

class RewardDismissListener implements DialogInterface.OnDismissListener {
    final ShareRewardListener listener;

    RewardDismissListener(ShareRewardListener lis) {
        listener = lis;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.activity.setShareResult();
        listener.activity.finish();
    }
}
