package com.cmcc.migusso.sdk.ui;

import com.cmcc.migusso.sdk.auth.TokenListener;

import org.json.JSONObject;

/**
 * 界面内使用的结果回调，认证结果交给processResult
 */
public abstract class ICallBack implements TokenListener {

    public abstract void processResult(JSONObject result);

    @Override
    public void onGetTokenComplete(JSONObject json) {
        processResult(json);
    }
}
