/*
 * Fills connection parameters from a server JSON object: the connection id, up to two router
 * endpoints, the redirect and p2p flags, a Base64 signature and optional media settings. The
 * result is read field by field by ObbelixRtcManager.connectMedia.
 */
package com.obbelix.rtc;

import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Connection parameters read from a server JSON object and passed to ObbelixRtcManager.connectMedia.
 */
public class ConnectConfig
{
    /**
     * Never set by parseJson, so the caller assigns it before connecting.
     */
    public int localId;
    public int connId;
    public String firstRouterIp;
    public int firstRouterPort;
    public String secondRouterIp;
    public int secondRouterPort;

    public int redirect;
    public int p2p;

    public byte[] signature;

    /**
     * Stays null unless the JSON has a "params" object; connectMedia then keeps its previous
     * settings.
     */
    MediaSettings params;

    public String routeName = "default";

    public void parseJson(JSONObject json)
    {
        connId = json.optInt("connid");

        // Only the first two router entries are read, and the loop stops after the second; a
        // single entry leaves the second router null with port 0.
        JSONArray routers = json.optJSONArray("routers");
        if(routers != null) {
            for (int i = 0; i < routers.length(); ++i) {
                JSONObject el = routers.optJSONObject(i);
                if (i == 0) {
                    // The address arrives as an int and is turned into dotted text by
                    // ObbelixRtcManager.ipToString, lowest byte first.
                    firstRouterIp = ObbelixRtcManager.ipToString(el.optInt("server_ip"));
                    firstRouterPort = el.optInt("server_port");
                } else if (i == 1) {
                    secondRouterIp = ObbelixRtcManager.ipToString(el.optInt("server_ip"));
                    secondRouterPort = el.optInt("server_port");
                    break;
                }
            }
        }

        redirect = json.optInt("redirect");
        p2p = json.optInt("p2p");

        String sign = json.optString("signature");
        if(sign != null) {
            signature = Base64.decode(sign, Base64.DEFAULT);
        }

        JSONObject pp = json.optJSONObject("params");
        if(pp != null) {
            MediaSettings p = new MediaSettings();
            p.parseJson(pp);
            this.params = p;
        }

    }
}
