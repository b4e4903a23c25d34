package com.obbelix.bangbang.model;

import java.io.Serializable;

/**
 * 一条购买记录
 */
public class PurchaseRecordListItemBean implements Serializable {
    private static final long serialVersionUID = 4462501839027159726L;

    /** 商品名称 */
    private String goodsName;

    /** 支付金额，单位分 */
    private float goodsPrice;

    /** 购买时间，单位秒 */
    private long createTime;

    public String getGoodsName() {
        return goodsName;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public long getCreateTime() {
        return createTime;
    }
}
