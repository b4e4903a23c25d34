/*
 * On the resume reply, restores statusBeforePause only when one was saved and the manager is still
 * in PAUSE, so a status set meanwhile is not overwritten.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.OrderRespModel;
import com.obbelix.live.LiveMediaControl;

class ResumeCallback extends LiveMediaControl.TypedResponseCallback<OrderRespModel> {

    final LiveManager manager;

    ResumeCallback(LiveManager manager, Class<OrderRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(OrderRespModel response) {
        if (manager.statusBeforePause != null && LiveManager.LiveStatus.PAUSE.compareTo(manager.getStatus()) == 0) {
            LiveManager.setStatus(manager, manager.statusBeforePause);
        }
    }
}
