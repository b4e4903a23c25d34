package com.obbelix.bangbang.model;

/**
 * Answer of the upgrade check (1000006).
 */
public class Upgrade extends BBObject {
    private static final long serialVersionUID = -2364512271870143275L;

    private boolean hasUpdate;
    private int versionCode;
    private String downloadUrl;
    /**
     * MD5 of the APK, as FileHasher writes it.
     */
    private String checksum;
    private boolean forceUpgrade;

    public boolean hasUpdate() {
        return hasUpdate;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getChecksum() {
        return checksum;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }
}
