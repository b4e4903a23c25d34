package com.cmcc.migusso.sdk.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示把手机号或邮箱账号升级为通行证账号，结果交给MiguUI的升级回调
 */
public class UpgradeRemindDialog extends AlertDialog {

    public UpgradeRemindDialog(Context context, String userName) {
        super(context);
        setTitle("账号升级");
        setMessage("账号" + userName + "可以升级为通行证账号，升级后可登录更多应用。是否升级？");
        setButton(BUTTON_POSITIVE, "立即升级", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyResult(true);
            }
        });
        setButton(BUTTON_NEGATIVE, "以后再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                notifyResult(false);
            }
        });
    }

    final void notifyResult(boolean upgrade) {
        BoolCallBack callBack = MiguUI.getInstance().getUpgradeCallBack();
        if (callBack != null) {
            callBack.callback(upgrade);
        }
    }
}
