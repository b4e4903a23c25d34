package com.obbelix.bangbang.model;

/**
 * 活动列表页的地址
 */
public class ActiveUrlBean extends BBObject {

    private static final long serialVersionUID = -1267318412395741609L;

    private String url;

    public String getUrl() {
        return url;
    }
}
