package com.obbelix.bangbang.model;

/**
 * 下单结果：应用支付的支付参数、二维码内容和订单号
 */
public class LivePayment extends BBObject {
    private static final long serialVersionUID = 3820914612305512418L;

    /** 支付参数，扫码支付时为二维码内容 */
    private String payInfo;

    /** 订单号，轮询订单状态时使用 */
    private String orderNo;

    /** 订单id，查询充值订单时使用 */
    private String orderId;

    public String getPayInfo() {
        return payInfo;
    }

    public String getQrcodeUrl() {
        return orderNo;
    }

    public String getOrderId() {
        return orderId;
    }
}
