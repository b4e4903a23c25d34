package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MiGuChargePayFailActivity;
import com.cmcc.migupaysdk.activity.MiGuChargePaySuccessActivity;
import com.cmcc.migupaysdk.bean.PayConfirmParams;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.SignUtil;

import java.util.Map;

/**
 * @Description: 咪咕币充值订单的确认支付：向服务器确认后按支付方式调起支付，结果进入充值成功或失败界面
 */
public abstract class ChargeMiguConfirm {

    private static final int CONFIRM_RESULT = 8;

    protected final Context context;
    protected final String passId;
    private final String payType;
    protected final String orderId;
    protected final String chargeAmount;
    protected final int chargeEntrance;

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CONFIRM_RESULT) {
                parseConfirmResult((String) msg.obj);
            } else if (msg.what == OkHttpUtil.NET_ERROR) {
                Toast.makeText(context, "网络连接出错", Toast.LENGTH_SHORT).show();
            } else if (msg.what == OkHttpUtil.SERVER_ERROR) {
                Toast.makeText(context, "系统内部错误", Toast.LENGTH_SHORT).show();
            }
        }
    };

    protected ChargeMiguConfirm(Context context, String passId, String payType, String orderId,
                                String chargeAmount, int chargeEntrance) {
        this.context = context;
        this.passId = passId;
        this.payType = payType;
        this.orderId = orderId;
        this.chargeAmount = chargeAmount;
        this.chargeEntrance = chargeEntrance;
    }

    public void pay() {
        PayConfirmParams payConfirmParams = new PayConfirmParams();
        payConfirmParams.setAction(payType);
        payConfirmParams.setDigestAlg("MD5");
        payConfirmParams.setNav("sdk");
        payConfirmParams.setOrderId(orderId);
        payConfirmParams.setSign(SignUtil.getSignverify(BeanConvert.toMap(payConfirmParams), "YOUR_SIGN_KEY"));
        String body = SignUtil.getHttpFormatParams(BeanConvert.toMap(payConfirmParams));
        try {
            OkHttpUtil.stringEnqueueWithHandlerAndDialog(context, 1, body,
                    GlobalParamsUtil.getUrlHost(context) + "/pay/confirm/other.html", "chargeConfirm",
                    CONFIRM_RESULT, handler);
        } catch (OkhttpException e) {
            Toast.makeText(context, "系统内部错误", Toast.LENGTH_SHORT).show();
        }
    }

    final void parseConfirmResult(String response) {
        try {
            Map<String, String> map = SignUtil.parseXml(response);
            if (!"200".equals(map.get("code"))) {
                Toast.makeText(context, TextUtils.isEmpty(map.get("message")) ? "请求失败" : map.get("message"),
                        Toast.LENGTH_SHORT).show();
            } else if (SignUtil.verify(map, "YOUR_SIGN_KEY")) {
                onPay(map.get("sdkAddr"));
            } else {
                Toast.makeText(context, "验证支付信息失败", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(context, "解析XML错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 按支付方式调起支付
     *
     * @param sdkAddr 支付所需参数
     */
    protected abstract void onPay(String sdkAddr);

    protected final void showSuccess() {
        Intent intent = new Intent(context, MiGuChargePaySuccessActivity.class);
        intent.putExtra("passId", passId);
        intent.putExtra("chargeAmount", chargeAmount);
        intent.putExtra("entrance_type", chargeEntrance);
        context.startActivity(intent);
    }

    protected final void showFail() {
        Intent intent = new Intent(context, MiGuChargePayFailActivity.class);
        intent.putExtra("passId", passId);
        intent.putExtra("entrance_type", chargeEntrance);
        context.startActivity(intent);
    }
}
