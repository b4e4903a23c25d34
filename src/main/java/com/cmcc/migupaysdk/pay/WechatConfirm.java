package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.os.Handler;

import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;

/**
 * @Description: 微信支付。本应用不带微信客户端支付组件，拿到支付参数后直接向服务器查询支付结果，
 * 由服务器的应答决定结果（未支付时为用户中途取消）
 */
public class WechatConfirm extends BasePayConfirm {

    public WechatConfirm(Context context, PayRequestParams payRequestParams, PayAskResponseParams payAskResponseParams) {
        super(context, "wechatpay", payRequestParams, payAskResponseParams);
    }

    @Override
    public void onPay(String sdkAddr, Handler mHandler) {
        mHandler.sendEmptyMessage(BasePayConfirmHandler.WECHAT_QUERY);
    }
}
