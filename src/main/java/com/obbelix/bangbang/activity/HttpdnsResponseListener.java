package com.obbelix.bangbang.activity;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.HttpdnsModel;

import java.util.List;

/**
 * Answer of the HTTP-DNS server for the app server's host. The server url with the host replaced
 * by the first address answered becomes the cached host, and is stored for the next start. Without
 * an address the host in use stays.
 */
class HttpdnsResponseListener implements com.android.volley.n.a<BBObject> {

    final CoverActivity coverActivity;

    private final String url;

    private final String host;

    HttpdnsResponseListener(CoverActivity coverActivity, String url, String host) {
        this.coverActivity = coverActivity;
        this.url = url;
        this.host = host;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError volleyError) {
    }

    @Override
    public void a(BBObject bbObject) {
        String server = null;
        if (bbObject != null && host != null) {
            List<String> ips = ((HttpdnsModel) bbObject).getIps();
            if (ips != null && !ips.isEmpty()) {
                server = url.replace(host, ips.get(0));
            }
        }
        if (server != null) {
            useServer(server);
        }
    }

    private void useServer(String server) {
        AppSettings.setHttpDnsServer(server);
        ServerUrlHelper.setCachedHost(server);
    }
}
