/*
 * Handles the reply to the month and period URL request made by ConfigManager.fetchConfigUrl.
 * a(BBObject) saves each non-empty "monthUrl" or "periodsUrl" value into AppSettings; empty,
 * missing or unsuccessful values leave the stored URLs unchanged. The optional ConfigCallback gets
 * onSuccess whenever a(BBObject) runs, and onFailure only from a(VolleyError).
 */
package com.obbelix.bangbang.utils;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.ConfigParamList;
import com.obbelix.util.StringUtils;

import java.util.Map;

class ConfigUrlListener implements com.android.volley.n.a<BBObject> {

    final ConfigManager manager;
    private final ConfigManager.ConfigCallback callback;
    ConfigUrlListener(ConfigManager manager, ConfigManager.ConfigCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void a(BBObject response) {

        if (response != null && response.isSuccess()) {
            ConfigParamList configParamList = (ConfigParamList) response;
            if (configParamList != null) {
                Map<String, String> map = configParamList.getParams();
                if (map != null) {
                    for (Map.Entry<String, String> entryItem : map.entrySet()) {
                        if (ConfigManager.KEY_MONTH_URL.equals(entryItem.getKey())) {
                            String url = entryItem.getValue();
                            if (StringUtils.isNotEmpty(url)) {
                                AppSettings.setClassHourMonthUrl(url);
                            }
                        } else if (ConfigManager.KEY_PERIODS_URL.equals(entryItem.getKey())) {
                            String url = entryItem.getValue();
                            if (StringUtils.isNotEmpty(url)) {
                                AppSettings.setClassHourPeriodUrl(url);
                            }
                        }
                    }
                }
            }
        }
        // This runs outside the success check, so even a null reply or one with isSuccess false
        // leads to onSuccess; the callback learns only that the request finished without a
        // VolleyError.
        if(callback != null){
            callback.onSuccess();
        }
    }

    @Override
    public void a(VolleyError error) {
        if(callback != null){
            callback.onFailure();
        }
    }

    @Override
    public void a() {

    }
}
