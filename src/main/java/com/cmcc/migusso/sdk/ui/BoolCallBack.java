package com.cmcc.migusso.sdk.ui;

/**
 * 只带一个是否结果的回调：找回密码是否成功、是否同意升级账号
 */
public interface BoolCallBack {
    void callback(boolean result);
}
