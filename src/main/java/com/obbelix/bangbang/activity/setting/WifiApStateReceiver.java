/*
 * Watches Wi-Fi hotspot state broadcasts while the invite screen waits for its hotspot. Only a
 * broadcast whose hotspot configuration has a null or empty SSID is handled further. The enabled
 * state cancels the pending timeout and shows the hotspot details via WifiApRunnable. The failed
 * state cancels the timeout, hides loading and shows a toast. Any other state is ignored.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;

import com.obbelix.bangbang.common.WifiHotspotManager;
import com.obbelix.util.ExecutorAsyncTask;
import com.obbelix.util.ToastUtil;

class WifiApStateReceiver extends BroadcastReceiver {
    final InviteActivity activity;

    WifiApStateReceiver(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and broadcasts that arrive before the activity has a hotspot manager, are
        // ignored.
        if ("android.net.wifi.WIFI_AP_STATE_CHANGED".equals(intent.getAction()) && this.activity.hotspotManager != null) {
            WifiConfiguration configuration = this.activity.hotspotManager.getHotspotConfiguration();
            // Without a configuration the change is passed over, as WifiConfigRunnable does.
            if (configuration == null) {
                return;
            }
            String str = configuration.SSID;
            if (str == null || "".equals(str)) {
                // Reset first and set true only for the enabled state. Intermediate states return
                // before the timeout is touched, so it stays armed.
                this.activity.hotspotEnabled = false;
                int hotspotState = this.activity.hotspotManager.getHotspotState();
                if (hotspotState == WifiHotspotManager.apStateEnabled) {
                    this.activity.hotspotEnabled = true;
                } else if (hotspotState != WifiHotspotManager.apStateFailed) {
                    return;
                } else {
                    this.activity.hotspotEnabled = false;
                }
                // Both final states cancel the timeout so it cannot also fire after the outcome is
                // known.
                this.activity.handler.removeCallbacks(this.activity.timeoutRunnable);
                if (this.activity.hotspotEnabled) {
                    ExecutorAsyncTask.execute2(new WifiApRunnable(this));
                    return;
                }
                this.activity.dismissLoading();
                ToastUtil.showToast(this.activity.getBaseContext(), "");
            }
        }
    }
}
