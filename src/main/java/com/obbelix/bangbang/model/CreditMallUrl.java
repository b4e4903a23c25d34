package com.obbelix.bangbang.model;

/**
 * 积分商城的登录地址
 */
public class CreditMallUrl extends BBObject {
    private static final long serialVersionUID = -6031837714390281547L;

    private String url;

    public String getUrl() {
        return url;
    }
}
