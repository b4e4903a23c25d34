/*
 * Saves the reply to the live control request into AppSettings. A null reply is skipped; no
 * isSuccess check is made, and errors are ignored.
 */
package com.obbelix.bangbang.utils;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveControlConfig;

class LiveControlListener implements com.android.volley.n.a<BBObject> {
    final ConfigManager manager;

    LiveControlListener(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(BBObject response) {

        if (response == null) {
            return;
        }

        // This cast relies on the request having been built with LiveControlConfig.class, as
        // ConfigManager does.
        LiveControlConfig config = (LiveControlConfig) response;
        if (config != null) {
            AppSettings.saveLiveControlConfig(config);
        }
    }
    @Override
    public void a(VolleyError error) {

    }

    @Override
    public void a() {

    }
}
