package com.obbelix.bangbang.model;

import java.util.List;

/**
 * Answer of the HTTP-DNS server: {"host":..,"ips":[..],"ttl":..}.
 */
public class HttpdnsModel extends BBObject {
    private static final long serialVersionUID = 6630829313187360457L;

    private String host;
    private List<String> ips;
    /**
     * Seconds the answer stays valid.
     */
    private int ttl;

    public String getHost() {
        return host;
    }

    public List<String> getIps() {
        return ips;
    }

    public int getTtl() {
        return ttl;
    }
}
