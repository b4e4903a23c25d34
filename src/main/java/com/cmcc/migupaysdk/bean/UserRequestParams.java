package com.cmcc.migupaysdk.bean;

/**
 * @Description: 咪咕币账户请求参数：查询余额、支付设置，校验或设置支付密码
 */
public class UserRequestParams {

    private String passid;

    private String phoneNo;

    private String orderId;

    private String payPassword;

    private String isPayNoPasswd;

    private String digestAlg;

    private String nonce;

    private String sign;

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayPassword(String payPassword) {
        this.payPassword = payPassword;
    }

    public void setIsPayNoPasswd(String isPayNoPasswd) {
        this.isPayNoPasswd = isPayNoPasswd;
    }

    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
