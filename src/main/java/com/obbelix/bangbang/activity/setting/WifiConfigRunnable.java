/*
 * Reconfigures the invite hotspot and turns it on. Only when the hotspot manager returns a
 * configuration, it makes a fresh password, stores it on the activity, sets it as the pre-shared
 * key and enables the hotspot with that configuration.
 */
package com.obbelix.bangbang.activity.setting;

import android.net.wifi.WifiConfiguration;

import java.security.SecureRandom;
import java.util.Locale;

class WifiConfigRunnable implements Runnable {
    final InviteActivity activity;

    WifiConfigRunnable(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void run() {
        WifiConfiguration hotspotConfiguration = this.activity.hotspotManager.getHotspotConfiguration();
        if (hotspotConfiguration != null) {
            // 生成8位随机数字密码
            this.activity.hotspotPassword = String.format(Locale.US, "%08d", new SecureRandom().nextInt(100000000));
            hotspotConfiguration.SSID = "";
            // Cleared first so that only key management index 1,
            // WifiConfiguration.KeyMgmt.WPA_PSK, remains. Auth index 0 is AuthAlgorithm.OPEN,
            // matching the pre-shared key below.
            hotspotConfiguration.allowedKeyManagement.clear();
            hotspotConfiguration.allowedKeyManagement.set(1);
            hotspotConfiguration.allowedAuthAlgorithms.set(0);
            hotspotConfiguration.preSharedKey = this.activity.hotspotPassword;
            this.activity.hotspotManager.setHotspotEnabled(hotspotConfiguration, true);
        }
    }
}
