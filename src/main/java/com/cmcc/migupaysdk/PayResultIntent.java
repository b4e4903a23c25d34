package com.cmcc.migupaysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cmcc.migupaysdk.bean.PayResultXMLParams;
import com.cmcc.migupaysdk.util.XmlConvert;

/**
 * @Description: 把支付结果交回应用：以ACTION_PAY_RESULT启动本应用中接收结果的界面，extra "payresult"为结果XML
 */
public class PayResultIntent {

    private static final String TAG = "PayResultIntent";

    /**
     * 接收支付结果的界面在清单中声明的action
     */
    public static final String ACTION_PAY_RESULT = "com.cmcc.migupaysdk.action.PAY_RESULT";

    private static PayResultIntent instance;

    public static synchronized PayResultIntent getInstance() {
        if (instance == null) {
            instance = new PayResultIntent();
        }
        return instance;
    }

    /**
     * 发送支付结果
     *
     * @param context            上下文
     * @param payResultXMLParams 支付结果
     */
    public void sendIntent(Context context, PayResultXMLParams payResultXMLParams) {
        send(context, XmlConvert.BeanToXml(payResultXMLParams));
    }

    /**
     * 发送出错信息，结果为失败
     *
     * @param context 上下文
     * @param message 出错信息
     */
    public void sendIntent(Context context, String message) {
        PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
        payResultXMLParams.setOrderResult("0");
        payResultXMLParams.setCode(Global.code);
        payResultXMLParams.setMessage(message);
        sendIntent(context, payResultXMLParams);
    }

    private void send(Context context, String xml) {
        Intent intent = new Intent(ACTION_PAY_RESULT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("payresult", xml);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no activity for " + ACTION_PAY_RESULT);
        }
    }
}
