/*
 * Logs the outcome of an OrderRespModel reply. A success line carries the reply's order number,
 * and a failure line adds the reply's error message. When the reply is null, the line carries the
 * manager's orderId instead. No state is changed.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;

class AddImageCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;

    AddImageCallback(LiveManager manager, Class<OrderRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(OrderRespModel response) {
        if (response != null) {
            if (response.isSuccess()) {
                LiveLog.e("追加图片成功 orderId=" + response.getOrderNo());
            } else {
                LiveLog.e("" + response.getOrderNo() + ",reason=" + response.getErrorMsg());
            }
        } else {
            LiveLog.e("" + manager.orderId);
        }
    }
}
