package com.obbelix.bangbang.common;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * A helper class to control the WiFi hotspot.
 */
public class WifiHotspotManager {

    private final WifiManager wifiManager;
    private boolean wifiWasEnabled;
    private final Class<WifiManager> wifiManagerClass;

    public static int apStateDisabling = 10;
    public static int apStateDisabled = 11;
    public static int apStateEnabling = 12;
    public static int apStateEnabled = 13;
    public static int apStateFailed = 14;

    @SuppressWarnings("unchecked")
	public WifiHotspotManager(Context context) {
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiWasEnabled = wifiManager.isWifiEnabled();
        wifiManagerClass = (Class<WifiManager>) wifiManager.getClass();

        // Keep the default values if the constants cannot be read
        try {
        	apStateDisabling = readStateConstant("WIFI_AP_STATE_DISABLING");
        	apStateDisabled = readStateConstant("WIFI_AP_STATE_DISABLED");
        	apStateEnabling = readStateConstant("WIFI_AP_STATE_ENABLING");
        	apStateEnabled = readStateConstant("WIFI_AP_STATE_ENABLED");
        	apStateFailed = readStateConstant("WIFI_AP_STATE_FAILED");
        } catch (Exception e) {}
    }

    private int readStateConstant(String name) throws Exception {
        return wifiManagerClass.getDeclaredField(name).getInt(null);
    }

    /**
     * Disable the hotspot and restore WiFi to the state it had at construction.
     */
    public void stopHotspotAndRestoreWifi() {
        setHotspotEnabled(null, false);
        wifiManager.setWifiEnabled(wifiWasEnabled);
    }

    /**
     * Start or stop WiFi hotspot. WiFi is turned off before enabling.
     *
     * @param config WiFi configuration
     * @param isEnabled enable or disable
     * @return true if operation was successful
     */
    public boolean setHotspotEnabled(WifiConfiguration config, boolean isEnabled) {
        boolean success = false;

        try {
            if (isEnabled) {
                wifiManager.setWifiEnabled(false);
            }

            Method method = wifiManagerClass.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            success = (Boolean) method.invoke(wifiManager, config, isEnabled);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return success;
    }

    /**
     * @return WiFi hotspot state
     */
    public int getHotspotState() {
        try {
            Method method = wifiManagerClass.getMethod("getWifiApState");
            return (Integer) method.invoke(wifiManager);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        return apStateFailed;
    }

    /**
     * @return WiFi hotspot configuration
     */
    public WifiConfiguration getHotspotConfiguration() {
        WifiConfiguration wifiConfiguration = null;

        try {
            Method method = wifiManagerClass.getMethod("getWifiApConfiguration");
            wifiConfiguration = (WifiConfiguration) method.invoke(wifiManager);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return wifiConfiguration;
    }
}
