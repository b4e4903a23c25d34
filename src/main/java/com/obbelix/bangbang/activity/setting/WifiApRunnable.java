/*
 * Run via ExecutorAsyncTask.execute2 when the hotspot reaches the enabled state: it queries the
 * local IP address, then shows the hotspot details and hides the loading indicator.
 */
package com.obbelix.bangbang.activity.setting;

import com.obbelix.bangbang.common.LocalHttpServer;

class WifiApRunnable implements Runnable {
    final WifiApStateReceiver receiver;

    WifiApRunnable(WifiApStateReceiver wifiApStateReceiver) {
        this.receiver = wifiApStateReceiver;
    }

    @Override
    public void run() {
        LocalHttpServer.getLocalIpAddress();
        this.receiver.activity.showHotspotInfo();
        this.receiver.activity.dismissLoading();
    }
}
