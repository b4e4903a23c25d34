/*
 * Runs the voice-channel login for a VoiceChannelStarter through the starter's manager. It uses
 * the reply's room id as a string, passed twice, together with the reply's session info and order
 * number.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.VoiceChannelRespModel;

class VoiceChannelConnectTask implements Runnable {

    final VoiceChannelStarter owner;
    private final VoiceChannelRespModel model;

    VoiceChannelConnectTask(VoiceChannelStarter owner, VoiceChannelRespModel model) {
        this.owner = owner;
        this.model = model;
    }

    @Override
    public void run() {
        LiveManager.loginVoiceChannel(owner.manager, String.valueOf(model.getRoomId()), model.getSelfV2SessionInfo(), model.getOrderNo(), String.valueOf(model.getRoomId()));
    }
}
