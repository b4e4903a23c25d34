package com.cmcc.migupaysdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cmcc.migupaysdk.bean.UserRequestParams;
import com.cmcc.migupaysdk.exception.OkhttpException;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Map;

/**
 * @Description: 咪咕币账户请求：通行证号加密、带nonce并签名后提交；应答须为200，nonce一致且验签通过才算成功，
 * 否则以结果码和信息回调失败
 */
public class MiguAccountRequest {

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static final String AES_KEY = "YOUR_AES_KEY_16B";

    public interface Callback {
        void success(Map<String, String> result);

        void fail(String code, String message);
    }

    /**
     * @param context  上下文
     * @param path     服务器域名之后的路径
     * @param passId   通行证号
     * @param params   其余参数
     * @param callback 在主线程回调
     */
    public static void post(Context context, String path, String passId, UserRequestParams params,
                            final Callback callback) {
        final String nonce = UIDUtil.generateString(20);
        try {
            params.setPassid(AESUtil.encrypt(passId.getBytes("UTF-8"), AES_KEY));
        } catch (Exception e) {
            callback.fail("9000", "系统内部错误");
            return;
        }
        params.setDigestAlg("MD5");
        params.setNonce(nonce);
        params.setSign(SignUtil.getSignverify(BeanConvert.toMap(params), SIGN_KEY));
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == OkHttpUtil.NET_ERROR) {
                    callback.fail("7002", "网络连接出错");
                } else if (msg.what == OkHttpUtil.SERVER_ERROR) {
                    callback.fail("9000", "系统内部错误");
                } else {
                    parse((String) msg.obj, nonce, callback);
                }
            }
        };
        try {
            OkHttpUtil.stringEnqueueWithHandler(1, "xml=" + XmlConvert.BeanToXml(params),
                    GlobalParamsUtil.getUrlHost(context) + path, path, 1, handler);
        } catch (OkhttpException e) {
            callback.fail("9000", "系统内部错误");
        }
    }

    static void parse(String response, String nonce, Callback callback) {
        Map<String, String> map;
        try {
            map = SignUtil.parseXml(response);
        } catch (XmlPullParserException e) {
            callback.fail("9007", "解析XML错误");
            return;
        } catch (IOException e) {
            callback.fail("9007", "解析XML错误");
            return;
        }
        if (!"200".equals(map.get("code"))) {
            callback.fail(map.get("code"), map.get("message"));
        } else if (!nonce.equals(map.get("nonce")) || !SignUtil.verify(map, SIGN_KEY)) {
            callback.fail("9104", "验证支付信息失败");
        } else {
            callback.success(map);
        }
    }
}
