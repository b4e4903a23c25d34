/*
 * Read-only goods description on BBObject: a mark string, a name and a float price.
 */
package com.obbelix.bangbang.model;

public class GoodsInfo extends BBObject {
    private static final long serialVersionUID = -2051668290100618875L;

    private String mark;

    private String name;

    private float price;

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    public String getMark() {
        return mark;
    }

}
