package com.obbelix.bangbang.activity;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Upgrade;
import com.obbelix.util.AppInfo;

/**
 * Answer to the upgrade check 1000006 of the splash. A newer version is downloaded through the
 * upgrade dialog; otherwise, or when the check fails, the splash goes on to load the skin
 * (message 2), after which it enters the app.
 */
class UpgradeResponseListener implements com.android.volley.n.a<BBObject> {

    final CoverActivity coverActivity;

    UpgradeResponseListener(CoverActivity coverActivity) {
        this.coverActivity = coverActivity;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
        coverActivity.handler.sendEmptyMessage(2);
    }

    @Override
    public void a(BBObject bbObject) {
        if (bbObject != null && bbObject.isSuccess()) {
            Upgrade upgrade = (Upgrade) bbObject;
            if (upgrade.hasUpdate() && upgrade.getVersionCode()
                    > AppInfo.getVersionCode(coverActivity.getApplicationContext())
                    && !coverActivity.hasBeenDestroyed()) {
                // The apk is stored under the name of the offered version code.
                coverActivity.retryCount = upgrade.getVersionCode();
                coverActivity.pendingUrl = upgrade.getDownloadUrl();
                coverActivity.handleUpgrade(upgrade);
                return;
            }
        }
        coverActivity.handler.sendEmptyMessage(2);
    }
}
