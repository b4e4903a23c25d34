/*
 * Ignores the reply's content: sets status END, sends 10003 with a LiveError wrapping the
 * constructor's code to notifyError, then clears inLive. It differs from
 * CancelOrderWithCodeCallback only in the status it sets.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveMediaControl;

class EndOrderCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;
    private final int code;

    EndOrderCallback(LiveManager manager, Class<OrderRespModel> clazz, int code) {
        super(clazz);
        this.manager = manager;
        this.code = code;
    }

    @Override
    public void onResult(OrderRespModel response) {
        LiveManager.setStatus(manager, LiveManager.LiveStatus.END);
        manager.notifyError(10003, new LiveManager.LiveError(code, ""));
        manager.inLive = false;
    }
}
