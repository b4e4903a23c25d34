/*
 * Validates a user token with the server before opening MyMiGuActivity. goToMyMigu calls
 * tokenValidate, which shows a progress dialog and builds a signed request holding a fresh
 * 20-character nonce, the AES-encrypted passId and the token. It posts the request asynchronously
 * to urlHost + "/user/checkToken.do" and gets the reply through the handler built in the
 * constructor. The handler dismisses the dialog, then either hands the reply to parseTokenValidate
 * or reports a network error (9999) or an internal error (9998). Errors go to errorListner as XML
 * when one is set, and to a Toast otherwise; the activity starts only after code 200, a matching
 * nonce and a valid signature.
 */
package com.cmcc.migupaysdk.chargemigu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MyMiGuActivity;
import com.cmcc.migupaysdk.bean.ToMyMiguReturnError;
import com.cmcc.migupaysdk.bean.TokenValidateParams;
import com.cmcc.migupaysdk.exception.OkhttpException;
import com.cmcc.migupaysdk.util.AESUtil;
import com.cmcc.migupaysdk.util.BeanConvert;
import com.cmcc.migupaysdk.util.OkHttpUtil;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.SignUtil;
import com.cmcc.migupaysdk.util.UIDUtil;
import com.cmcc.migupaysdk.util.XmlConvert;

import java.io.IOException;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

/**
 * @Description: MyMiguActivity入口类，调用本类方法提供allsdk的入口参数实现进入MyMiguActivity
 */
public class InvokeMyMigu {
    private static final String TAG = "InvokeMyMigu";
    /**
     * Used for the Toasts, for the progress dialog and to start MyMiGuActivity.
     */
    Context context;
    /**
     * 自定义错误监听器
     */
    ErrorCallback errorListner;
    /**
     * 进度条工具
     */
    ProgressDialogUtil progressDialogUtil;
    /**
     * 进入MyMiguActivity使用的参数
     */
    private String passId;
    /**
     * Serves as the base of the token check URL and is also passed on to the activity as an extra.
     */
    private String urlHost;
    private int accountType;
    private String accountName;
    /**
     * token验证请求的类型与标签
     */
    private final int typeTokenValidate = 0;
    /**
     * The tag goes to OkHttpUtil together with typeTokenValidate; that value is the message what
     * the handler tests, so it must stay different from 9998 and 9999.
     */
    private final String tagTokenValidate = "tokenValidate";

    /**
     * Created in the constructor with the no-argument Handler constructor, so it binds to the
     * Looper of the thread that builds this object; that thread must have one.
     */
    private Handler handler;
    /**
     * 注册用户参数token
     */
    private String token;

    /**
     * 验签时使用的20位随机串
     */
    private String nonce;

    /**
     * 进入咪咕服务的入口
     *
     * @param context      for Toast and tokenValidate method
     * @param errorListner 自定义错误监听器
     * @param token        注册用户参数
     * @param passId       用户ID Key：passId
     * @param accountName  注册账户名 Key：accountName
     * @param accountType  注册账户的类型 Key：accountType
     * @param urlHost      服务器域名
     */
    public InvokeMyMigu(Context context, InvokeMyMigu.ErrorCallback errorListner, String token, String passId, String accountName, int accountType, String urlHost) {
        // The listener is set after delegation, so it is still null while the other constructor
        // runs; the handler reads the field only when a message arrives.
        this(context, token, passId, accountName, accountType, urlHost);
        this.errorListner = errorListner;
    }

    /**
     * 进入咪咕服务的入口
     *
     * @param context     for Toast and tokenValidate method
     * @param token       注册用户参数
     * @param passId      用户ID Key：passId
     * @param accountName 注册账户名 Key：accountName
     * @param accountType 注册账户的类型 Key：accountType
     * @param urlHost     服务器域名
     */
    @SuppressLint("HandlerLeak")
    public InvokeMyMigu(Context context, String token, String passId, String accountName, int accountType, String urlHost) {
        this.context = context;
        this.token = token;
        this.passId = passId;
        this.accountName = accountName;
        this.accountType = accountType;
        this.urlHost = urlHost;

        // Built from the same context that shows the Toasts, and shown by tokenValidate.
        progressDialogUtil = new ProgressDialogUtil(this.context);

        // Handles three message types: typeTokenValidate (the server reply), 9999 (network
        // failure) and 9998 (internal failure raised in tokenValidate).
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The dialog is dismissed before any branch, so it also closes for the error
                // messages and for unknown what values.
                progressDialogUtil.dismiss();
                if (msg.what == typeTokenValidate) {
                    parseTokenValidate((String) msg.obj);
                } else if (msg.what == 9999) {
                    if (errorListner == null) {
                        Toast.makeText(InvokeMyMigu.this.context, "网络连接出错", Toast.LENGTH_SHORT).show();
                    } else {
                        errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError("7002", "网络连接出错")));
                    }
                } else if (msg.what == 9998) {
                    if (errorListner == null) {
                        Toast.makeText(InvokeMyMigu.this.context, "系统内部错误", Toast.LENGTH_SHORT).show();
                    } else {
                        errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError("9000", "系统内部错误")));
                    }
                }

            }
        };

    }


    /**
     * The checks run in a fixed order: the reply must parse to a map, then carry code 200, then
     * echo the nonce from the latest request, then pass the signature check. Only after all four
     * does it navigate; any other code forwards the server's own code and message.
     */
    final void parseTokenValidate(String obj) {
        try {
            Map<String, String> map = SignUtil.parseXml(obj);
            if (map == null) {
                if (errorListner == null) {
                    Toast.makeText(context, "系统内部错误", Toast.LENGTH_SHORT).show();
                } else {
                    errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError("9000", "系统内部错误")));
                }
            } else {
                if (map.get("code").equals("200")) {
                    // Compares the reply with the nonce stored by tokenValidate, which links the
                    // reply to the most recent request; this method depends on tokenValidate
                    // having run first.
                    if (nonce.equals(map.get("nonce"))) {
                        // Verified with the same key that tokenValidate used to sign the request.
                        if (SignUtil.verify(map, "YOUR_SIGN_KEY")) {
                            toMyMiGu(context, passId, accountName, accountType, urlHost);
                        } else {
                            showSignError();
                        }
                    } else {
                        showSignError();
                    }
                } else {
                    // A non-200 reply passes the server's code and message through unchanged, for
                    // example code 500 reaches the listener as code 500.
                    if (errorListner == null) {
                        Toast.makeText(context, map.get("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError(map.get("code"), map.get("message"))));
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            // Both XML and I/O parse failures are reported as code 9007.
            showParesXMLError(e);
        }
    }

    /**
     * 解析XML失败
     *
     * @param e 解析时抛出的异常
     */
    private void showParesXMLError(Exception e) {
        Log.e(TAG, e.toString());
        if (errorListner == null) {
            Toast.makeText(context, "xml解析错误", Toast.LENGTH_SHORT).show();
        } else {
            errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError("9007", "解析XML错误")));
        }
    }

    /**
     * 验证信息失败
     */
    private void showSignError() {
        // A nonce mismatch and a bad signature both end here and are reported as code 9104.
        if (errorListner == null) {
            Toast.makeText(context, "验签失败", Toast.LENGTH_SHORT).show();
        } else {
            errorListner.handleErrorInfo(XmlConvert.BeanToXml(new ToMyMiguReturnError("9104", "验证支付信息失败")));
        }
    }

    /**
     * 通过intent跳转到MyMiguActivity
     *
     * @param context     用于启动activity
     * @param passId      用户ID
     * @param accountName 用户名
     * @param accountType 用户类型
     * @param urlHost     服务器域名
     */
    private void toMyMiGu(Context context, String passId, String accountName, int accountType, String urlHost) {
        // Passes the four entry values as extras under the keys passId, accountName, accountType
        // and urlHost; the token is not forwarded.
        Intent intent = new Intent(context, MyMiGuActivity.class);
        intent.putExtra("passId", passId);
        intent.putExtra("accountName", accountName);
        intent.putExtra("accountType", accountType);
        intent.putExtra("urlHost", urlHost);
        context.startActivity(intent);
    }

    private void tokenValidate() {
        try {
            // The dialog is shown before the request is built; the handler closes it for every
            // result, including the 9998 sent from the catch blocks below.
            progressDialogUtil.show("请求中...");
            TokenValidateParams tokenValidateParams = new TokenValidateParams();
            tokenValidateParams.setDigestAlg("MD5");
            // A new nonce is made on each call and stored in the field; a second call made before
            // the first reply arrives replaces it, so the earlier reply then fails the nonce
            // check.
            nonce = UIDUtil.generateString(20);
            tokenValidateParams.setNonce(nonce);
            // A null passId throws here; the general catch turns it into message 9998.
            tokenValidateParams.setIDValue(AESUtil.encrypt(this.passId.getBytes(), "YOUR_AES_KEY_16B"));
            tokenValidateParams.setToken(this.token);
            // The signature is computed after every other field is set, because it covers the map
            // built from the bean at this point.
            tokenValidateParams.setSign(SignUtil.getSignverify(BeanConvert.toMap(tokenValidateParams), "YOUR_SIGN_KEY"));

            // The body is "xml=" followed by the request XML. The reply returns to handler as
            // message typeTokenValidate.
            OkHttpUtil.stringEnqueueWithHandler(1, "xml=" + XmlConvert.BeanToXml(tokenValidateParams), this.urlHost + "/user/checkToken.do", tagTokenValidate, typeTokenValidate, handler);
        } catch (OkhttpException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            // Any failure to build or enqueue the request reaches the user as the internal error
            // 9000, through the handler.
            handler.sendEmptyMessage(9998);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            handler.sendEmptyMessage(9998);
        }
    }

    /**
     * 跳到咪咕服务首页，先进行token验证
     */
    public void goToMyMigu() {
        // Public entry point; navigation happens later, asynchronously, only after the token check
        // passes.
        tokenValidate();
    }


    /**
     * allsdk自定义错误监听器
     */
    public interface ErrorCallback {
        /**
         * 出错时回调该方法
         *
         * @param errorXml 错误XML
         */
        void handleErrorInfo(String errorXml);
    }


}
