package com.cmcc.migupaysdk.chargemigu;

import android.content.Context;

/**
 * @Description: 支付宝充值咪咕币。本应用不带支付宝客户端支付组件，确认后进入充值失败界面，订单不会支付
 */
public class ChargeMiguAlipayConfirm extends ChargeMiguConfirm {

    public ChargeMiguAlipayConfirm(Context context, String passId, String payType, String orderId,
                                   String chargeAmount, int chargeEntrance) {
        super(context, passId, payType, orderId, chargeAmount, chargeEntrance);
    }

    @Override
    protected void onPay(String sdkAddr) {
        showFail();
    }
}
