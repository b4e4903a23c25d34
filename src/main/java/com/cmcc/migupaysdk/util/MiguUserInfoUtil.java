package com.cmcc.migupaysdk.util;

import android.content.Context;

import com.cmcc.migupaysdk.bean.UserRequestParams;

import java.util.Map;

/**
 * @Description: 查询用户的支付设置：是否开通免密支付，是否还需设置支付密码
 */
public class MiguUserInfoUtil {

    private final Context context;

    private final String passId;

    public MiguUserInfoUtil(Context context, String passId) {
        this.context = context;
        this.passId = passId;
    }

    public void getMiguUserPayInfo(final MiguQueryPayUserInfoListener listener) {
        MiguAccountRequest.post(context, "/user/queryPayInfo.do", passId, new UserRequestParams(),
                new MiguAccountRequest.Callback() {
                    @Override
                    public void success(Map<String, String> result) {
                        listener.success("true".equals(result.get("isPayNoPasswd")),
                                "true".equals(result.get("isPayPassword")));
                    }

                    @Override
                    public void fail(String code, String message) {
                        listener.fail(code, message);
                    }
                });
    }

    public interface MiguQueryPayUserInfoListener {
        /**
         * @param isPayNoPasswd 已开通免密支付
         * @param isPayPassword 还没有设置支付密码
         */
        void success(boolean isPayNoPasswd, boolean isPayPassword);

        void fail(String code, String message);
    }
}
