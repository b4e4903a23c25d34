/*
 * Updates HomeFragment's sign configuration. A successful response is stored on the fragment,
 * saved, and used to refresh sign state. An unsuccessful response or a VolleyError calls
 * loadSignConfig and then refreshes with whatever signConfig the fragment holds at that point.
 */
package com.obbelix.bangbang.activity.main;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.model.SignConfig;

class SignConfigCallback implements com.android.volley.n.a<SignConfig> {

    final HomeFragment fragment;

    SignConfigCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(SignConfig signConfig) {
        if (signConfig.isSuccess()) {
            fragment.signConfig = signConfig;
            fragment.saveSignConfig(fragment.signConfig);
            fragment.refreshSignState(fragment.signConfig, true);
        } else {
            fragment.loadSignConfig();
            fragment.refreshSignState(fragment.signConfig, true);
        }
    }

    @Override
    public void a(VolleyError volleyError) {
        fragment.loadSignConfig();
        fragment.refreshSignState(fragment.signConfig, true);
    }

    @Override
    public void a() {
    }
}
