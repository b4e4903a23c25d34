/*
 * Handles the voice-channel reply. It is ignored once the manager is inactive. A successful reply
 * goes to onVoiceChannelReady, while a null or failed one clears the pending work and reports 2208
 * with -110.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.VoiceChannelRespModel;
import com.obbelix.live.LiveMediaControl;

class VoiceChannelCallback extends LiveMediaControl.TypedResponseCallback<VoiceChannelRespModel> {

    final LiveManager manager;

    VoiceChannelCallback(LiveManager manager, Class<VoiceChannelRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(final VoiceChannelRespModel response) {
        // ignore the result once the manager is no longer active
        if (!manager.isActive()) {
            return;
        }
        if (response != null && response.isSuccess()) {
            LiveManager.onVoiceChannelReady(manager, response);
        } else {
            manager.clearPending();
            LiveManager.reportError(manager, 2208, -110, "");
        }
    }
}
