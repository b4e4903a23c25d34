/*
 * Handles the cancellation reply without reading it: the manager moves to CANCEL, inLive is
 * cleared and message 10002 goes to uiHandler, even for a null or failed reply.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveMediaControl;

class CancelOrderCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;

    CancelOrderCallback(LiveManager manager, Class<OrderRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(OrderRespModel response) {
        LiveManager.setStatus(manager, LiveManager.LiveStatus.CANCEL);
        manager.inLive = false;
        manager.uiHandler.sendEmptyMessage(10002);
    }
}
