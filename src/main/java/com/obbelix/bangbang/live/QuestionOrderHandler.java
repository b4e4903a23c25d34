/*
 * Handles the response to placing a question order and does nothing once the live session is
 * inactive. A null or unsuccessful response is reported as error 10003 with code -115. Success
 * resets state, switches to TC_WAIT, stores the order number, sends it to the UI as message 10006,
 * and schedules timer message 200000 two seconds later.
 */
package com.obbelix.bangbang.live;

import android.os.Message;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;

class QuestionOrderHandler extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager liveManager;


    QuestionOrderHandler(LiveManager mgr, Class clazz) {
        super(clazz);
        liveManager = mgr;
    }


    @Override
    public void onResult(OrderRespModel orderRespModel) {
        if (!liveManager.isLiveActive()) {
            return;
        }
        if (orderRespModel == null) {
            //返回的model对象为空
            liveManager.notifyError(10003,
                    new LiveManager.LiveError(-115, ""));
        } else if (orderRespModel.isSuccess()) {
            LiveLog.e("发题成功，等待老师");
            liveManager.resetState();
            LiveManager.setStatus(liveManager, LiveManager.LiveStatus.TC_WAIT);
            liveManager.waitingQuestion = false;
            String orderNo = orderRespModel.getOrderNo();
            // orderId is set before the message is built, so the UI receives the new order number
            // in msg.obj.
            liveManager.orderId = orderNo;
            Message msg = liveManager.uiHandler.obtainMessage(10006);
            msg.obj = liveManager.orderId;
            liveManager.uiHandler.sendMessage(msg);

            liveManager.timerHandler.sendEmptyMessageDelayed(200000, 2000);
        } else {
            liveManager.notifyError(10003,
                    new LiveManager.LiveError(-115, orderRespModel.getErrorMsg()));
        }
    }


}
