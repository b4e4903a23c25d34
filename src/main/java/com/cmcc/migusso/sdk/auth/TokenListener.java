package com.cmcc.migusso.sdk.auth;

import org.json.JSONObject;

/**
 * 认证结果回调，结果JSON中resultCode为102000表示成功
 */
public interface TokenListener {
    void onGetTokenComplete(JSONObject json);
}
