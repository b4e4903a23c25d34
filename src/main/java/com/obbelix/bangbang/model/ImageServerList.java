package com.obbelix.bangbang.model;

import java.util.List;

/**
 * Image server hosts: IP hosts are used up to the threshold index, domain hosts beyond it.
 */
public class ImageServerList extends BBObject {

    private static final long serialVersionUID = 8698048419698134134L;

    private int ipThreshold;

    private List<String> ipList;

    private List<String> domainList;

    public int getIpThreshold() {
        return ipThreshold;
    }

    public List<String> getIpList() {
        return ipList;
    }

    public List<String> getDomainList() {
        return domainList;
    }
}
