package com.cmcc.migupaysdk.widget;

import android.content.Context;

import com.cmcc.migupaysdk.bean.UserRequestParams;
import com.cmcc.migupaysdk.util.MiguAccountRequest;
import com.cmcc.migupaysdk.util.SignUtil;

import java.util.Map;

/**
 * @Description: 向服务器校验支付密码，密码以MD5提交；结果码9102为密码错误
 */
public class PayPasswordCheck {

    private final Context context;

    private final String passId;

    private final String password;

    public PayPasswordCheck(Context context, String passId, String password) {
        this.context = context;
        this.passId = passId;
        this.password = password;
    }

    public void requestVerifyPasswd(final PayPasswordCheckListener listener) {
        UserRequestParams params = new UserRequestParams();
        params.setPayPassword(SignUtil.md5(password));
        MiguAccountRequest.post(context, "/user/validatePayPassword.do", passId, params,
                new MiguAccountRequest.Callback() {
                    @Override
                    public void success(Map<String, String> result) {
                        listener.success();
                    }

                    @Override
                    public void fail(String code, String message) {
                        int errorCode;
                        try {
                            errorCode = Integer.parseInt(code);
                        } catch (NumberFormatException e) {
                            errorCode = 9000;
                        }
                        listener.fail(errorCode, message);
                    }
                });
    }

    public interface PayPasswordCheckListener {
        void fail(int errorCode, String msg);

        void success();
    }
}
