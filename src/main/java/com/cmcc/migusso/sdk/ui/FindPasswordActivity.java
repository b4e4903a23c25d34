package com.cmcc.migusso.sdk.ui;

/**
 * 找回密码：手机号、短信验证码和新密码。成功后通知MiguUI的找回密码回调
 */
public class FindPasswordActivity extends PhonePasswordActivity {

    @Override
    protected String getTitleText() {
        return "找回密码";
    }

    @Override
    protected String getSmsBusiType() {
        return "2";
    }

    @Override
    protected void submit(String phone, String password, String validCode, ICallBack callBack) {
        mAuthnHelper.resetPassword(mAppid, mAppkey, phone, password, validCode, callBack);
    }

    @Override
    protected void onSuccess() {
        BoolCallBack callBack = MiguUI.getInstance().getFindPwdCallBack();
        if (callBack != null) {
            callBack.callback(true);
        }
        super.onSuccess();
    }
}
