package com.cmcc.migupaysdk.pay;

import android.os.Handler;
import android.os.Message;

import com.cmcc.migupaysdk.Global;
import com.cmcc.migupaysdk.exception.ConnectWithServerException;
import com.cmcc.migupaysdk.exception.SignException;

/**
 * @Description: 处理确认支付的网络结果：8为确认支付应答，4为微信支付结果查询应答，
 * 5为微信客户端返回后查询支付结果，9999和9998为网络和服务器出错
 */
class BasePayConfirmHandler extends Handler {

    static final int CONFIRM_RESULT = 8;

    static final int WECHAT_RESULT = 4;

    static final int WECHAT_QUERY = 5;

    final BasePayConfirm confirm;

    BasePayConfirmHandler(BasePayConfirm confirm) {
        this.confirm = confirm;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case CONFIRM_RESULT:
                try {
                    confirm.parseConfirmPayResult((String) msg.obj);
                } catch (SignException e) {
                    e.printStackTrace();
                    confirm.sendVerifyError(false);
                } catch (ConnectWithServerException e) {
                    e.printStackTrace();
                    confirm.sendVerifyError(false);
                }
                break;
            case WECHAT_RESULT:
                confirm.parseWechatPayResult((String) msg.obj);
                break;
            case WECHAT_QUERY:
                confirm.getWechatPayResult();
                break;
            case 9999:
                Global.code = "7002";
                Global.message = "网络连接出错";
                confirm.sendVerifyError(false);
                break;
            case 9998:
                Global.code = "9000";
                Global.message = "系统内部错误";
                confirm.sendVerifyError(false);
                break;
            default:
                break;
        }
    }
}
