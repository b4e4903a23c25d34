package com.cmcc.migupaysdk.bean;

/**
 * @Description: token校验请求参数
 */
public class TokenValidateParams {

    private String digestAlg;

    private String nonce;

    private String IDValue;

    private String token;

    private String sign;

    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setIDValue(String IDValue) {
        this.IDValue = IDValue;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
