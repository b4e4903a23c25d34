package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.SignUtil;

import java.util.Map;

/**
 * @Description: 微信充值咪咕币。本应用不带微信客户端支付组件，确认后直接向服务器查询支付结果：
 * 已支付且验签通过进入充值成功界面，否则进入充值失败界面
 */
public class ChargeMiguWechatConfirm extends ChargeMiguConfirm {

    private static final int QUERY_RESULT = 4;

    @SuppressLint("HandlerLeak")
    private final Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == QUERY_RESULT && isPaid((String) msg.obj)) {
                showSuccess();
            } else {
                showFail();
            }
        }
    };

    public ChargeMiguWechatConfirm(Context context, String passId, String payType, String orderId,
                                   String chargeAmount, int chargeEntrance) {
        super(context, passId, payType, orderId, chargeAmount, chargeEntrance);
    }

    @Override
    protected void onPay(String sdkAddr) {
        String url = GlobalParamsUtil.getUrlHost(context) + "/pay/wx/query_result.xml" + "?orderid=" + orderId;
        try {
            OkHttpUtil.stringEnqueueWithHandlerAndDialog(context, 0, null, url, "chargeWechatResult",
                    QUERY_RESULT, queryHandler);
        } catch (OkhttpException e) {
            showFail();
        }
    }

    static boolean isPaid(String response) {
        try {
            Map<String, String> map = SignUtil.parseXml(response);
            return "200".equals(map.get("code")) && SignUtil.verify(map, "YOUR_SIGN_KEY");
        } catch (Exception e) {
            return false;
        }
    }
}
