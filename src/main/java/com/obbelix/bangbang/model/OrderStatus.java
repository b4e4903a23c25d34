package com.obbelix.bangbang.model;

/**
 * 订单状态，2为已支付
 */
public class OrderStatus extends BBObject {
    private static final long serialVersionUID = -4417259047413305316L;

    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }
}
