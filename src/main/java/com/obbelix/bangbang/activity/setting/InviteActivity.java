package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.os.Handler;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.TitleBarActivity;
import com.obbelix.bangbang.common.WifiHotspotManager;
import com.obbelix.util.ExecutorAsyncTask;

/**
 * 面对面邀请：opens a Wi-Fi hotspot with a random password, then WifiShareActivity serves the app
 * to the classmates who join it. Leaving this screen closes the hotspot and restores Wi-Fi.
 */
public class InviteActivity extends TitleBarActivity {

    /** How long the hotspot may take to come up. */
    private static final long HOTSPOT_TIMEOUT = 20 * 1000L;

    WifiHotspotManager hotspotManager;

    boolean hotspotEnabled;

    String hotspotPassword;

    final Handler handler = new Handler();

    final Runnable timeoutRunnable = new InviteFailRunnable(this);

    private WifiApStateReceiver hotspotReceiver = new WifiApStateReceiver(this);

    /**
     * Opens the page with the hotspot's name, password, address and QR code.
     */
    final void showHotspotInfo() {
        WifiConfiguration configuration = hotspotManager.getHotspotConfiguration();
        Intent intent = new Intent(this, WifiShareActivity.class);
        intent.putExtra("uuid", configuration.SSID);
        intent.putExtra("password", hotspotPassword);
        startActivity(intent);
    }

    /**
     * Configures and starts the hotspot; WifiApStateReceiver hears when it is up, and
     * InviteFailRunnable gives up after the timeout.
     */
    final void startHotspot() {
        showLoading();
        ExecutorAsyncTask.execute2(new WifiConfigRunnable(this));
        handler.postDelayed(timeoutRunnable, HOTSPOT_TIMEOUT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        hotspotManager = new WifiHotspotManager(getApplicationContext());
        findViewById(R.id.skin_invite_hotspot_btn).setOnClickListener(new InviteClickListener(this));
        registerReceiverCompat(hotspotReceiver,
                new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED"), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timeoutRunnable);
        unregisterReceiverCompat(hotspotReceiver, true);
        if (hotspotEnabled) {
            hotspotManager.stopHotspotAndRestoreWifi();
        }
    }
}
