/*
 * Handles the enter-room result. Level 0 goes on to enable host mode, and EnableHostCallback
 * reports that outcome. Any other level reports onLoginFailed(-1) directly.
 */
package com.obbelix.bangbang.live.audio;

import com.obbelix.live.LevelCallback;

class EnterRoomCallback implements LevelCallback {

    final AudioSession session;


    EnterRoomCallback(AudioSession audioSession) {
        session = audioSession;
    }


    @Override
    public void onLevel(int level) {
        if (level == 0) {
            //进入房间成功之后，开启host
            session.liveMedia.enableHost(new EnableHostCallback(this));
        } else {
            if (session.listener != null) {
                session.listener.onLoginFailed(-1, "");
            }
        }
    }


}
