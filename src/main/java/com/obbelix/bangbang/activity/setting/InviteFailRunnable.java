/*
 * Rolls back an invite hotspot attempt: it hides the loading indicator, asks the hotspot manager
 * to stop the hotspot and restore Wi-Fi, then shows a toast.
 */
package com.obbelix.bangbang.activity.setting;

import com.obbelix.util.ToastUtil;

class InviteFailRunnable implements Runnable {
    final InviteActivity activity;

    InviteFailRunnable(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void run() {
        this.activity.dismissLoading();
        this.activity.hotspotManager.stopHotspotAndRestoreWifi();
        ToastUtil.showToast(this.activity.getBaseContext(), "");
    }
}
