package com.cmcc.migupaysdk.bean;

/**
 * @Description: 咪咕币充值申请参数
 */
public class ChargeRequestParams {

    private String type;

    private String phoneNo;

    private String email;

    private String passid;

    private String digestAlg;

    private String companyID;

    private String transactionId;

    public void setType(String type) {
        this.type = type;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassid(String passid) {
        this.passid = passid;
    }

    public void setDigestAlg(String digestAlg) {
        this.digestAlg = digestAlg;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
