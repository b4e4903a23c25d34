package com.cmcc.migupaysdk.bean;

/**
 * @Description: 确认支付请求参数
 */
public class PayConfirmParams {

    private String action;

    private String digestAlg;

    private String nav;

    private String orderId;

    private String sign;

    public void setAction(String action) {
        this.action = action;
    }

    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public void setNav(String nav) {
        this.nav = nav;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
