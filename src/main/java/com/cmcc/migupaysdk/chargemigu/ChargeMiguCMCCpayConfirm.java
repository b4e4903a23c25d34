package com.cmcc.migupaysdk.chargemigu;

import android.content.Context;
import android.content.Intent;

import com.cmcc.migupaysdk.activity.ChargeMiGuCMCCPayActivity;

/**
 * @Description: 和包充值咪咕币：在网页中完成支付，网页跳到充值成功页时进入充值成功界面
 */
public class ChargeMiguCMCCpayConfirm extends ChargeMiguConfirm {

    public ChargeMiguCMCCpayConfirm(Context context, String passId, String payType, String orderId,
                                    String chargeAmount, int chargeEntrance) {
        super(context, passId, payType, orderId, chargeAmount, chargeEntrance);
    }

    @Override
    protected void onPay(String sdkAddr) {
        Intent intent = new Intent(context, ChargeMiGuCMCCPayActivity.class);
        intent.putExtra("url", sdkAddr);
        intent.putExtra("passId", passId);
        intent.putExtra("chargeAmount", chargeAmount);
        intent.putExtra("entrance_type", chargeEntrance);
        context.startActivity(intent);
    }
}
