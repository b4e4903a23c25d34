package com.cmcc.migupaysdk.util;

import android.content.Context;

import com.cmcc.migupaysdk.bean.UserRequestParams;

import java.util.Map;

/**
 * @Description: 查询咪咕币余额：总数、充值所得和赠送所得
 */
public class MiguMoneyRemainingUtil {

    private final Context context;

    private final String passId;

    public MiguMoneyRemainingUtil(Context context, String passId) {
        this.context = context;
        this.passId = passId;
    }

    public void getMiguMoneyRemain(final MiguMoneyRemainListener listener) {
        MiguAccountRequest.post(context, "/user/queryMiguMoney.do", passId, new UserRequestParams(),
                new MiguAccountRequest.Callback() {
                    @Override
                    public void success(Map<String, String> result) {
                        listener.success(toLong(result.get("coin")), toLong(result.get("cicoin")),
                                toLong(result.get("icoin")));
                    }

                    @Override
                    public void fail(String code, String message) {
                        listener.fail(code, message);
                    }
                });
    }

    static Long toLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public interface MiguMoneyRemainListener {
        /**
         * @param total   咪咕币总数
         * @param charged 充值所得
         * @param donated 赠送所得
         */
        void success(Long total, Long charged, Long donated);

        void fail(String code, String message);
    }
}
