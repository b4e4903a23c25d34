package com.obbelix.bangbang.model;

/**
 * 退款申请结果
 */
public class RefundResult extends BBObject {
    private static final long serialVersionUID = 7401326615928843650L;

    /** 退款说明 */
    public String refundText;
}
