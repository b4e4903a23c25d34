/*
 * Base class for the pay-confirmation step, which subclasses finish by launching a particular
 * payment SDK. pay() signs a confirm request for the order and posts it to Global.URL_PAY_ROOT +
 * "/pay/confirm/other.html" with message type 8 to mHandler. parseConfirmPayResult checks the
 * reply's code and signature, stores sdkAddr and passes it to the subclass's onPay; only wechatpay
 * also receives the handler. getWechatPayResult queries the WeChat order state with message type
 * 4, and parseWechatPayResult maps the answer to a result before sending it through
 * PayResultIntent. Codes and messages pass through the static Global.code and Global.message,
 * which sendVerifyError reads.
 */
package com.cmcc.migupaysdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.cmcc.migupaysdk.Global;
import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayConfirmParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;
import com.cmcc.migupaysdk.exception.ConnectWithServerException;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.exception.SignException;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.SignUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description: 确认支付操作的基类
 */
public abstract class BasePayConfirm {

    private static final String TAG = "BasePayConfirmThread";
    /**
     * 上下文内容
     */
    protected Context context;

    /**
     * 支付方式
     */

    private String payType;

    /**
     * payRequestParams 支付请求参数
     */
    protected PayRequestParams payRequestParams;
    /**
     * payAskResponseParams 请求签名后返回的参数
     */
    protected PayAskResponseParams payAskResponseParams;
    /**
     * Holds the code from the last WeChat result query.
     */
    private String code;
    /**
     * 支付所需参数sdkAddr
     */
    private String payParam;

    /**
     * 支付结果类
     */
    private PayResultXMLParams payResultXMLParams = new PayResultXMLParams("", "", "", "", "", "", "", "", "");
    /**
     * 发送消息类
     */
    private PayResultIntent payIntent = PayResultIntent.getInstance();


    /**
     * 处理网络请求结果
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new BasePayConfirmHandler(this);

    /**
     * @param context              上下文内容
     * @param payType              支付方式
     * @param payRequestParams     支付请求参数
     * @param payAskResponseParams 请求签名后返回的参数
     */
    public BasePayConfirm(Context context, String payType, PayRequestParams payRequestParams, PayAskResponseParams payAskResponseParams) {
        this.context = context;
        this.payType = payType;
        this.payRequestParams = payRequestParams;
        this.payAskResponseParams = payAskResponseParams;

    }

    public Context getContext() {
        return context;
    }


    /**
     * Stays null until parseConfirmPayResult receives a signed 200 reply.
     */
    public String getPayParam() {
        return payParam;
    }

    /**
     * 向服务器发送确认支付请求
     */
    public void pay() {
        PayConfirmParams payConfirmParams = new PayConfirmParams();
        payConfirmParams.setAction(payType);
        payConfirmParams.setDigestAlg("MD5");//采用的摘要算法类型
        payConfirmParams.setNav("sdk");
        payConfirmParams.setOrderId(payAskResponseParams.getOrderId());//平台订单号
        // Signed after action, digest, nav and order id are set, so the signature covers them.
        payConfirmParams.setSign(SignUtil.getSignverify(BeanConvert.toMap(payConfirmParams), "YOUR_SIGN_KEY"));//签名
        // The form body is built from a fresh map that now also contains the sign.
        String body = SignUtil.getHttpFormatParams(BeanConvert.toMap(payConfirmParams));
        // The root URL is loaded from stored settings only when no earlier code has set it.
        if (Global.URL_PAY_ROOT == null) {
            Global.URL_PAY_ROOT = GlobalParamsUtil.getUrlHost(context);
        }
        String url = Global.URL_PAY_ROOT + "/pay/confirm/other.html";
        try {
            // Message type 8 brings the reply back to mHandler; a failure to enqueue is reported
            // as 9998 instead.
            OkHttpUtil.stringEnqueueWithHandlerAndDialog(context, 1, body, url, "payConfirm", 8, mHandler);
        } catch (OkhttpException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(9998);
        }
    }

    /**
     * 分别为wechatpay(微支付)、alipay(支付宝支付)和cmccpay(和包支付)
     *
     * @param sdkAddr 支付所需参数sdkAddr
     */
    public abstract void onPay(String sdkAddr, Handler mHandler);

    /**
     * 查询微信支付结果
     */
    final void getWechatPayResult() {
        // Unlike pay, this always reloads the root URL from stored settings, overwriting any
        // current value.
        Global.URL_PAY_ROOT = GlobalParamsUtil.getUrlHost(context);
        // For order id 123 the URL is root + "/pay/wx/query_result.xml?orderid=123".
        String url = Global.URL_PAY_ROOT + "/pay/wx/query_result.xml" + "?orderid=" + payAskResponseParams.getOrderId();
        try {
            // No body is sent, and the reply comes back as message type 4.
            OkHttpUtil.stringEnqueueWithHandlerAndDialog(context, 0, null, url, "getWechatPayResult", 4, mHandler);
        } catch (OkhttpException e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(9998);
        }
    }

    /**
     * 校验签名错误
     */
    final void sendVerifyError(boolean flag) {
        // Reuses the shared result object and blanks its order fields: result 0, with code and
        // message taken from Global. When flag is true, only the message string is sent.
        payResultXMLParams.setOrderId("");
        payResultXMLParams.setTransactionID("");
        payResultXMLParams.setOrderResult("0");
        payResultXMLParams.setCode(Global.code);
        payResultXMLParams.setMessage(Global.message);
        payResultXMLParams.setOtherType("");
        payResultXMLParams.setTotalPrice("");
        payResultXMLParams.setOtherPrice("");

        PayResultIntent payResultIntent = PayResultIntent.getInstance();
        if (flag) {
            payResultIntent.sendIntent(context, Global.message);
        } else {
            payResultIntent.sendIntent(context, payResultXMLParams);
        }
    }

    /**
     * 解析确认支付结果，验签通过后调起支付
     */
    protected void parseConfirmPayResult(String payConfirmXml) throws SignException, ConnectWithServerException {
        HashMap<String, String> map;
        try {
            Log.e(TAG, payConfirmXml);
            map = (HashMap<String, String>) SignUtil.parseXml(payConfirmXml);
            // TextUtils.equals is null-safe, so a reply without a code takes the else branch.
            if (TextUtils.equals(map.get("code"), "200")) {
                if (SignUtil.verify(map, "YOUR_SIGN_KEY")) {
                    payParam = map.get("sdkAddr");
                    // Only WeChat gets the handler, so that its subclass can send follow-up
                    // messages to it; the other pay types get null.
                    if (payType.equals("wechatpay")) {
                        onPay(payParam, mHandler);
                    } else {
                        onPay(payParam, null);
                    }
                } else {
                    // Global is filled before the throw, so whoever reports the exception reads
                    // code 9104 and its message.
                    Global.code = "9104";
                    Global.message = "验证支付信息失败";
                    throw new ConnectWithServerException("9104");
                }
            } else {
                // A non-200 reply keeps the server's code and message for the error report.
                Global.code = map.get("code");
                Global.message = map.get("message");
                throw new SignException(payConfirmXml);
            }


        } catch (XmlPullParserException e) {
            e.printStackTrace();
            throw new ConnectWithServerException("9104");
        } catch (IOException e) {
            e.printStackTrace();
            throw new ConnectWithServerException("9104");
        }
    }

    /**
     * Mapping: 200 with a valid signature gives result 1 and code 200, while 200 with a bad
     * signature gives 0 and 9104. 500 with the unpaid message gives 2 and 6001 (user cancel), and
     * any other 500 gives 0 and 4000. For any other code the result is left as before, Global.code
     * is unchanged and the message is the server's.
     */
    protected void parseWechatPayResult(String wechatPayXml) {
        try {
            HashMap<String, String> map = (HashMap<String, String>) SignUtil.parseXml(wechatPayXml);
            code = map.get("code");
            Global.message = map.get("message");

            if (code.equals("200")) {
                if (SignUtil.verify(map, "YOUR_SIGN_KEY")) {
                    payResultXMLParams.setOrderResult("1");
                    Global.code = "200";
                    Global.message = "支付成功";
                } else {
                    payResultXMLParams.setOrderResult("0");
                    Global.code = "9104";
                    Global.message = "验证支付信息失败";
                }
            } else if (code.equals("500")) {
                // Tested against the server message stored just above, so it needs a message on a
                // 500 reply.
                if (Global.message.equals("未支付")) {
                    payResultXMLParams.setOrderResult("2");
                    Global.code = "6001";
                    Global.message = "用户中途取消";
                } else {
                    payResultXMLParams.setOrderResult("0");
                    Global.code = "4000";
                    Global.message = "订单处理失败";
                }
            }


            // The order details are filled in for every parsed reply, whatever the branch above.
            payResultXMLParams.setOrderId(payAskResponseParams.getOrderId());
            payResultXMLParams.setTransactionID(payRequestParams.getTransactionId());
            payResultXMLParams.setCode(Global.code);
            payResultXMLParams.setMessage(Global.message);
            // The WeChat result is tagged with other type 4, and the total and other price both
            // take the request's total price.
            payResultXMLParams.setOtherType("4");
            payResultXMLParams.setTotalPrice(payRequestParams.getTotalPrice());
            payResultXMLParams.setOtherPrice(payRequestParams.getTotalPrice());

            Log.e(TAG, wechatPayXml);
            payIntent.sendIntent(context, payResultXMLParams);
        } catch (XmlPullParserException e) {
            // A parse failure is reported as a failed result with code 9104.
            e.printStackTrace();
            Global.code = "9104";
            Global.message = "验证支付信息失败";
            sendVerifyError(false);
        } catch (IOException e) {
            e.printStackTrace();
            Global.code = "9104";
            Global.message = "验证支付信息失败";
            sendVerifyError(false);
        }
    }
}
