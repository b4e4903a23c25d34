package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.os.Handler;

import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;

/**
 * @Description: 和包支付。本应用不带和包客户端支付组件，拿到支付参数后以用户中途取消（6001）结束，订单不会支付
 */
public class CMCCpayConfirm extends BasePayConfirm {

    public CMCCpayConfirm(Context context, PayRequestParams payRequestParams, PayAskResponseParams payAskResponseParams) {
        super(context, "cmpay", payRequestParams, payAskResponseParams);
    }

    @Override
    public void onPay(String sdkAddr, Handler mHandler) {
        PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
        payResultXMLParams.setOrderId(payAskResponseParams.getOrderId());
        payResultXMLParams.setTransactionID(payRequestParams.getTransactionId());
        payResultXMLParams.setOrderResult("2");
        payResultXMLParams.setCode("6001");
        payResultXMLParams.setMessage("用户中途取消");
        payResultXMLParams.setOtherType("1");
        payResultXMLParams.setTotalPrice(payRequestParams.getTotalPrice());
        payResultXMLParams.setOtherPrice(payRequestParams.getTotalPrice());
        PayResultIntent.getInstance().sendIntent(context, payResultXMLParams);
    }
}
