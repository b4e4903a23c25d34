/*
 * Stores a successful live parameters reply in SharedPrefs "common_prefs" under "live_params" as a
 * Base64 string from GsonHelper, replacing any earlier value. Null or unsuccessful replies and
 * network errors leave the stored value alone.
 */
package com.obbelix.bangbang.utils;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.LiveParamsBean;
import com.obbelix.bangbang.image.GsonHelper;

class LiveParamsListener implements com.android.volley.n.a<BBObject> {
    final ConfigManager manager;

    LiveParamsListener(ConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public void a(BBObject response) {

        if (response == null) {
            return;
        }

        LiveParamsBean liveParamsBean = (LiveParamsBean) response;
        if (liveParamsBean.isSuccess()) {
            // A serialization failure is printed and swallowed, and the previously stored value
            // stays in place.
            try {
                SharedPrefs.putString("common_prefs",
                        "live_params", GsonHelper.getInstance().toBase64(liveParamsBean));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void a(VolleyError error) {

    }

    @Override
    public void a() {

    }
}
