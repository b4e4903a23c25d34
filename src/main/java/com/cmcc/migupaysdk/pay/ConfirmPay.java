/*
 * Starts a payment from a request XML supplied by the caller. The constructor stores urlHost in
 * Global.URL_PAY_ROOT and saves it through GlobalParamsUtil, then goToPay shows a progress dialog
 * and posts the XML to "/pay/ask-for.html" as message type 8. The handler dismisses the dialog,
 * passes type 8 replies to parseSignResult, and turns network errors (9999), internal errors
 * (9998) and thrown exceptions into a failed result via sendVerifyError. parseSignResult fills
 * both beans, checks the signature and picks the route from the request's idEXT: "1"
 * CMCCpayConfirm, "2" AlipayConfirm, "4" WechatConfirm, otherwise PayTypeActivity.
 */
package com.cmcc.migupaysdk.pay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cmcc.migupaysdk.Global;
import com.cmcc.migupaysdk.PayResultIntent;
import com.cmcc.migupaysdk.activity.PayTypeActivity;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.PayResultXMLParams;
import com.cmcc.migupaysdk.exception.ConnectWithServerException;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.exception.SignException;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.GlobalParamsUtil;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;
import com.cmcc.migupaysdk.util.SignUtil;

import java.io.IOException;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description: 执行确认支付的操作，包括向服务器发送请求以及使用的阿里、和包和微信的确认操作
 */
public class ConfirmPay {


    /**
     * 上下文
     */
    private Context context;

    /**
     * payRequestParams为支付时请求类
     */
    private PayRequestParams payRequestParams = new PayRequestParams();

    /**
     * payAskResponseParams 返回的XML对象
     */
    private PayAskResponseParams payAskResponseParams = new PayAskResponseParams();

    /**
     * 为XML字符串
     */
    private String xml;
    /**
     * signResult 为签名请求返回的字符串
     */
    String signResult;
    /**
     * 进度条工具
     */
    ProgressDialogUtil progressDialogUtil;

    /**
     * 服务器域名
     */
    private String urlHost;

    /**
     * @param context 上下文
     * @param urlHost 服务器域名
     * @param xml     页面传递的xml字符串
     */
    public ConfirmPay(Context context, String urlHost, String xml) {
        this.context = context;
        this.urlHost = urlHost;
        // Setting the global lets goToPay build its URL, and saving the host lets BasePayConfirm
        // reload it later.
        Global.URL_PAY_ROOT = urlHost;
        GlobalParamsUtil.setUrlHost(context, urlHost);


        // Kept because parseSignResult parses it again to fill the request bean and to read idEXT.
        this.xml = xml;


        progressDialogUtil = new ProgressDialogUtil(context);
    }

    /**
     * 使用阿里支付进行支付
     */
    private void goAlipay() {
        // Each go method builds its confirm object from the two beans filled by parseSignResult
        // and calls pay, so they must run only after that.
        AlipayConfirm alipayConfirmThread = new AlipayConfirm(context, payRequestParams, payAskResponseParams);
        alipayConfirmThread.pay();
    }

    /**
     * 使用和包支付进行支付
     */
    private void goCMCCpay() {
        CMCCpayConfirm cmccpayConfirmThread = new CMCCpayConfirm(context, payRequestParams, payAskResponseParams);
        cmccpayConfirmThread.pay();
    }

    /**
     * 使用微信支付进行支付
     */
    private void goWechatpay() {
        WechatConfirm wechatPayConfirmThread = new WechatConfirm(context, payRequestParams, payAskResponseParams);
        wechatPayConfirmThread.pay();
    }

    /**
     * 校验签名错误
     */
    final void sendVerifyError(boolean flag) {
        // A new result object is built on each call, and every call in this class passes false, so
        // the full XML result is sent.
        PayResultXMLParams payResultXMLParams = new PayResultXMLParams();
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

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog shown by goToPay is closed before any message is handled.
            progressDialogUtil.dismiss();

            switch (msg.what) {
                case 8:
                    signResult = (String) msg.obj;
                    try {
                        parseSignResult(signResult);
                    } catch (ConnectWithServerException e) {
                        e.printStackTrace();
                        Global.code = "9000";
                        Global.message = "系统内部错误";
                        sendVerifyError(false);
                    } catch (SignException e) {
                        sendVerifyError(false);
                        e.printStackTrace();
                    }
                    break;
                // Network failure, reported as code 7002.
                case 9999:
                    Global.code = "7002";
                    Global.message = "网络连接出错";
                    sendVerifyError(false);
                    break;

                // Internal failure, also sent by goToPay when the request cannot be started.
                case 9998:
                    Global.code = "9000";
                    Global.message = "系统内部错误";
                    sendVerifyError(false);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 开始支付调用
     */
    public void goToPay() {
        progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
        try {
            // Any exception while starting the request is routed as 9998 so the dialog still
            // closes.
            signRequest(Global.URL_PAY_ROOT + "/pay/ask-for.html", xml);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(9998);
        }
    }

    /**
     * 解析签名请求结果，并根据idEXT选择支付方式
     *
     * @param result 签名请求返回的XML
     */
    protected void parseSignResult(String result) throws ConnectWithServerException, SignException {
        // Order matters here: the reply bean is filled first, the request bean only on code 200,
        // then the signature is checked, and only then is the route chosen.
        HashMap<String, String> map;
        try {
            map = (HashMap<String, String>) SignUtil.parseXml(result);
            BeanConvert.toJavaBean(payAskResponseParams, map);
            String code = map.get("code");
            // On a non-200 reply, Global gets the server's code and message and no payment starts.
            if (TextUtils.equals(code, "200")) {
                HashMap<String, String> requestMap;
                requestMap = (HashMap<String, String>) SignUtil.parseXml(xml);
                BeanConvert.toJavaBean(payRequestParams, requestMap);
            } else {
                Global.code = code;
                Global.message = map.get("message");
                throw new SignException(result);
            }

            Boolean boo = SignUtil.verify(map, "YOUR_SIGN_KEY");
            if (boo) {
                // idEXT is read from the caller's request XML, not from the server reply.
                String idExt = SignUtil.parseXml(xml).get("idEXT");

                // With no idEXT the user picks the pay type; this is the only path that also
                // passes the raw reply as signResponse.
                if (idExt == null) {
                    Intent intent = new Intent(context, PayTypeActivity.class);
                    intent.putExtra("urlHost", urlHost);
                    intent.putExtra("entrance_type", 4);
                    intent.putExtra("payRequestParams", payRequestParams);
                    intent.putExtra("payAskResponseParams", payAskResponseParams);
                    intent.putExtra("signResponse", result);
                    context.startActivity(intent);
                } else if (idExt.equals("1")) {
                    goCMCCpay();
                } else if (idExt.equals("2")) {
                    goAlipay();
                } else if (idExt.equals("4")) {
                    goWechatpay();
                } else {
                    // An unknown idEXT also opens the chooser, without signResponse.
                    Intent intent = new Intent(context, PayTypeActivity.class);
                    intent.putExtra("urlHost", urlHost);
                    intent.putExtra("entrance_type", 4);
                    intent.putExtra("payRequestParams", payRequestParams);
                    intent.putExtra("payAskResponseParams", payAskResponseParams);
                    context.startActivity(intent);
                }
            } else {
                // A bad signature sets 9104, which the handler keeps when it reports the
                // SignException.
                Global.code = "9104";
                Global.message = "验证支付信息失败";
                throw new SignException("9104");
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
     * 调起OkHttp执行签名请求的方法
     *
     * @param action 请求地址
     * @param xml    请求的XML字符串
     */
    public void signRequest(String action, String xml) throws OkhttpException {
        // The body is "xml=" + xml + "&nav=sdk"; for xml "<a/>" it is "xml=<a/>&nav=sdk". Message
        // type 8 routes the reply to parseSignResult.
        OkHttpUtil.stringEnqueueWithHandler(1, "xml=" + xml + "&nav=sdk", action, "signRequest", 8, handler);
    }
}
