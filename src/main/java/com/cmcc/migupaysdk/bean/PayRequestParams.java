package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * @Description: 应用传入的支付请求XML中的参数
 */
public class PayRequestParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String transactionId;
    private String producatInfo;
    private String totalPrice;
    private String idEXT;

    public String getTransactionId() {
        return transactionId;
    }

    public String getProducatInfo() {
        return producatInfo;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getIdEXT() {
        return idEXT;
    }
}
