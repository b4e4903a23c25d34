package com.cmcc.migusso.sdk.ui;

import com.cmcc.migusso.sdk.auth.AuthnHelper;

import org.json.JSONObject;

/**
 * 应用对登录得到的token的处理。处理结果JSON含result（是否成功）、errorCode、errorString
 */
public interface TokenProcess {

    /**
     * 在工作线程中用token向应用的服务器换取登录结果
     */
    JSONObject parseToken(String token);

    /**
     * 在工作线程中处理token，完成后以activity.callbackAsyncResult交回结果
     */
    void handleToken(AuthnHelper helper, String token, BaseActivity activity);

    /**
     * 登录结束后调用，成功和失败都会调用
     */
    void afterLogin(JSONObject result);
}
