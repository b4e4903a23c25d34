package com.obbelix.bangbang.model;

import java.util.List;

/**
 * Media control servers for the live lesson login.
 */
public class LiveControlConfig extends BBObject {
    private static final long serialVersionUID = -3119548637095702241L;

    private List<String> hosts;
    private String mediaIp;
    private String token;

    public List<String> getHosts() {
        return hosts;
    }

    public String getMediaIp() {
        return mediaIp;
    }

    public String getToken() {
        return token;
    }
}
