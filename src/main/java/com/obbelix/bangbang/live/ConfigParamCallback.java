/*
 * Copies tuning values from a successful reply into the manager: the timeInterval and maxTimeDelay
 * parameters are multiplied by 1000 and stored in monitorIntervalMs and threshold, so "5" becomes
 * 5000. The two other overrides have empty bodies.
 */
package com.obbelix.bangbang.live;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ConfigParamList;
import com.obbelix.util.StringUtils;

class ConfigParamCallback implements com.android.volley.n.a<BBObject> {

    final LiveManager manager;

    ConfigParamCallback(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError error) {
    }

    @Override
    public void a(BBObject response) {
        if (response != null && response.isSuccess()) {
            // A successful reply is cast straight to ConfigParamList; any other BBObject subtype
            // here would throw ClassCastException.
            ConfigParamList cfgParams = (ConfigParamList) response;
            String timeInterval = cfgParams.getParams().get("timeInterval");
            String maxTimeDelay = cfgParams.getParams().get("maxTimeDelay");
            // A missing or blank value leaves the current field as it is, while a non-numeric one
            // makes parseInt throw NumberFormatException.
            if (StringUtils.isNotBlank(timeInterval)) {
                manager.monitorIntervalMs = Integer.parseInt(timeInterval) * 1000;
            }
            if (StringUtils.isNotBlank(maxTimeDelay)) {
                manager.threshold = Integer.parseInt(maxTimeDelay) * 1000;
            }
        }
    }
}
