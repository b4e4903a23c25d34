/*
 * On the end-of-live reply, sets status END, clears inLive and calls cleanup in that order. Only
 * when notifyEnded was true does it pass the reply, which may be null, to showEndResult.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.EndLiveModel;
import com.obbelix.live.LiveMediaControl;

class EndLiveCallback extends LiveMediaControl.TypedResponseCallback<EndLiveModel> {

    final LiveManager manager;
    private final boolean notifyEnded;

    EndLiveCallback(LiveManager manager, Class<EndLiveModel> clazz, boolean notifyEnded) {
        super(clazz);
        this.manager = manager;
        this.notifyEnded = notifyEnded;
    }

    @Override
    public void onResult(EndLiveModel response) {
        LiveManager.setStatus(manager, LiveManager.LiveStatus.END);
        manager.inLive = false;
        manager.cleanup();
        if (notifyEnded) {
            manager.showEndResult(response);
        }
    }
}
