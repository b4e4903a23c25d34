package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;

/**
 * @Description: 支付宝支付。本应用不带支付宝客户端支付组件，拿到支付参数后以用户中途取消（6001）结束，订单不会支付
 */
public class AlipayConfirm extends BasePayConfirm {

    public AlipayConfirm(Context context, PayRequestParams payRequestParams, PayAskResponseParams payAskResponseParams) {
        super(context, "alipay", payRequestParams, payAskResponseParams);
    }

    @Override
    public void onPay(String sdkAddr, Handler mHandler) {
        new Thread(new AlipayConfirmRunnable(this, sdkAddr)).start();
    }

    /**
     * 在工作线程中调起支付宝支付
     */
    final void runAlipay(String sdkAddr) {
        final PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
        payResultXMLParams.setOrderId(payAskResponseParams.getOrderId());
        payResultXMLParams.setTransactionID(payRequestParams.getTransactionId());
        payResultXMLParams.setOrderResult("2");
        payResultXMLParams.setCode("6001");
        payResultXMLParams.setMessage("用户中途取消");
        payResultXMLParams.setOtherType("2");
        payResultXMLParams.setTotalPrice(payRequestParams.getTotalPrice());
        payResultXMLParams.setOtherPrice(payRequestParams.getTotalPrice());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayResultIntent.getInstance().sendIntent(context, payResultXMLParams);
            }
        });
    }
}
