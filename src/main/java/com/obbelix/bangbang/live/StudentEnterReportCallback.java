/*
 * Only logs the reply, and every line is tagged with the manager's orderId. A successful reply
 * gets a success line, and a failed reply gets a line with its code and error message. A null
 * reply gets a shorter failure line. No state changes.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;

class StudentEnterReportCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;

    StudentEnterReportCallback(LiveManager manager, Class<OrderRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(OrderRespModel response) {
        if (response != null) {
            if (response.isSuccess()) {
                LiveLog.e("学生进入房间状态上报成功 orderId=" + manager.orderId);
            } else {
                LiveLog.e("学生进入房间状态上报失败 orderId=" + manager.orderId + " code=" + response.getCode() + " msg=" + response.getErrorMsg());
            }
        } else {
            LiveLog.e("学生进入房间状态上报失败 orderId=" + manager.orderId);
        }
    }
}
