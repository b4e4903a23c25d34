package com.cmcc.migupaysdk.pay;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cmcc.migupaysdk.activity.MiguMoneyPayFailureActivity;
import com.cmcc.migupaysdk.activity.MiguMoneyPaySuccessActivity;
import com.cmcc.migupaysdk.bean.PayAskResponseParams;
import com.cmcc.migupaysdk.bean.PayRequestParams;
import com.cmcc.migupaysdk.bean.UserRequestParams;
import com.cmcc.migupaysdk.util.AESUtil;
import com.cmcc.migupaysdk.util.MiguAccountRequest;
import com.cmcc.migupaysdk.util.ProgressDialogUtil;
import com.cmcc.migupaysdk.util.ResourceUtil;

import java.util.Map;

/**
 * @Description: 咪咕币支付：以支付密码向服务器确认扣款，成功进入支付成功界面，否则进入支付失败界面
 */
public class MiguMoneyPayConfirm {

    private final Context context;

    private final PayRequestParams payRequestParams;

    private final PayAskResponseParams payAskResponseParams;

    /** MD5后的支付密码 */
    private final String payPassword;

    public MiguMoneyPayConfirm(Context context, PayRequestParams payRequestParams,
                               PayAskResponseParams payAskResponseParams, String payPassword) {
        this.context = context;
        this.payRequestParams = payRequestParams;
        this.payAskResponseParams = payAskResponseParams;
        this.payPassword = payPassword;
    }

    public void pay() {
        String passId;
        try {
            passId = AESUtil.decrypt(payAskResponseParams.getPassid(), "YOUR_AES_KEY_16B");
        } catch (Exception e) {
            Toast.makeText(context, "系统内部错误", Toast.LENGTH_SHORT).show();
            return;
        }
        final ProgressDialogUtil progressDialogUtil = new ProgressDialogUtil(context);
        progressDialogUtil.show(ResourceUtil.getStringId(context, "app_progress_msg"));
        UserRequestParams params = new UserRequestParams();
        params.setOrderId(payAskResponseParams.getOrderId());
        params.setPayPassword(payPassword);
        MiguAccountRequest.post(context, "/pay/confirm/migumoney.html", passId, params,
                new MiguAccountRequest.Callback() {
                    @Override
                    public void success(Map<String, String> result) {
                        progressDialogUtil.dismiss();
                        show(MiguMoneyPaySuccessActivity.class);
                    }

                    @Override
                    public void fail(String code, String message) {
                        progressDialogUtil.dismiss();
                        show(MiguMoneyPayFailureActivity.class);
                    }
                });
    }

    final void show(Class<?> activity) {
        Intent intent = new Intent(context, activity);
        intent.putExtra("payRequestParams", payRequestParams);
        intent.putExtra("payAskResponseParams", payAskResponseParams);
        context.startActivity(intent);
    }
}
