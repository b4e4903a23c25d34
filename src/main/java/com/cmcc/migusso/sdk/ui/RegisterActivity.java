package com.cmcc.migusso.sdk.ui;

/**
 * 注册账号：手机号、短信验证码和密码
 */
public class RegisterActivity extends PhonePasswordActivity {

    @Override
    protected String getTitleText() {
        return "注册账号";
    }

    @Override
    protected String getSmsBusiType() {
        return "1";
    }

    @Override
    protected void submit(String phone, String password, String validCode, ICallBack callBack) {
        mAuthnHelper.registerUser(mAppid, mAppkey, phone, password, validCode, callBack);
    }
}
