package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * @Description: 支付申请的应答：订单号和用户的咪咕币账户信息
 */
public class PayAskResponseParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String passid;
    private String phoneNo;
    private String email;
    private String isPasswdExsit;
    private String isPasswdRequired;
    /** 可用咪咕币 */
    private String canUseCount;
    /** 本次需要的咪咕币 */
    private String toUseCount;
    /** 咪咕币总数 */
    private String totalCount;

    public String getOrderId() {
        return orderId;
    }

    public String getPassid() {
        return passid;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public String getIsPasswdExsit() {
        return isPasswdExsit;
    }

    public String getIsPasswdRequired() {
        return isPasswdRequired;
    }

    public String getCanUseCount() {
        return canUseCount;
    }

    public String getToUseCount() {
        return toUseCount;
    }

    public String getTotalCount() {
        return totalCount;
    }
}
