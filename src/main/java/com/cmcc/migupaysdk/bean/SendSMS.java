package com.cmcc.migupaysdk.bean;

/**
 * @Description: 发送短信验证码请求参数
 */
public class SendSMS {

    private String digestAlg;

    private String nonce;

    private String phoneNo;

    private String sign;

    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
