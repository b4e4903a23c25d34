package com.cmcc.migupaysdk.bean;

import java.io.Serializable;

/**
 * @Description: 交回应用的支付结果，orderResult：1成功，2取消，0失败
 */
public class PayResultXMLParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String orderId;
    private String transactionID;
    private String orderResult;
    private String code;
    private String message;
    private String otherType;
    private String totalPrice;
    private String otherPrice;
    private String payTime;

    public PayResultXMLParams() {
    }

    public PayResultXMLParams(String orderId, String transactionID, String orderResult, String code, String message,
                              String otherType, String totalPrice, String otherPrice, String payTime) {
        this.orderId = orderId;
        this.transactionID = transactionID;
        this.orderResult = orderResult;
        this.code = code;
        this.message = message;
        this.otherType = otherType;
        this.totalPrice = totalPrice;
        this.otherPrice = otherPrice;
        this.payTime = payTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public void setOrderResult(String orderResult) {
        this.orderResult = orderResult;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOtherType(String otherType) {
        this.otherType = otherType;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOtherPrice(String otherPrice) {
        this.otherPrice = otherPrice;
    }
}
