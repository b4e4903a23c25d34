package com.obbelix.bangbang.skin;

import android.content.Context;

import com.obbelix.bangbang.utils.ConfigManager;

/**
 * Brings the settings the app keeps from the server up to date at start: cover pictures, script,
 * live lesson servers and parameters, the pay page addresses (ConfigManager).
 */
public class DataSyncManager {

    /**
     * @param callback told when the pay page addresses have arrived, or null
     */
    public static void init(Context context, ConfigManager.ConfigCallback callback) {
        ConfigManager manager = ConfigManager.getInstance(context);
        manager.loadConfig();
        if (callback != null) {
            manager.loadConfigUrls(callback);
        }
    }
}
