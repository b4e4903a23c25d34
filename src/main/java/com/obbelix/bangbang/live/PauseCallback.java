/*
 * On the pause reply, whatever its content, saves the current status into statusBeforePause and
 * then switches to PAUSE. The order matters because ResumeCallback and LoginCallback restore from
 * that saved value.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveMediaControl;

class PauseCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;

    PauseCallback(LiveManager manager, Class<OrderRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(OrderRespModel response) {
        manager.statusBeforePause = manager.getStatus();
        LiveManager.setStatus(manager, LiveManager.LiveStatus.PAUSE);
    }
}
