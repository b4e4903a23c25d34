package com.cmcc.migupaysdk.bean;

/**
 * @Description: 校验短信验证码请求参数
 */
public class VerifySMS {

    private String digestAlg;

    private String nonce;

    private String phoneNo;

    private String verifyCode;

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

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
