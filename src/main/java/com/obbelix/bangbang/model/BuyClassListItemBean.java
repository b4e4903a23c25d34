/*
 * Purchasable class item with a name, goods number, two prices, a day count and a description;
 * only name, goodsNo and price have setters and getters.
 */
package com.obbelix.bangbang.model;

public class BuyClassListItemBean extends BBObject {
    private static final long serialVersionUID = 7196797807293307835L;
    private String name;
    private String goodsNo;
    /**
     * Stored apart from price, and nothing here derives one value from the other.
     */
    private float originalPrice;
    private float price;
    private int days;
    private String description;

    public void setPrice(float price) {
        this.price = price;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

}
