/*
 * Last step of entering a room, called after enableHost. Level 0 reports onLoginFailed with code 1
 * and a success message, and any other level reports -1. The listener is reached through the
 * wrapped EnterRoomCallback's session.
 */
package com.obbelix.bangbang.live.audio;

import com.obbelix.live.LevelCallback;

class EnableHostCallback implements LevelCallback {

    final EnterRoomCallback session;


    EnableHostCallback(EnterRoomCallback enterRoomCallback) {
        session = enterRoomCallback;
    }


    @Override
    public void onLevel(int level) {
        if (level == 0) {
            if (session.session.listener != null) {
                session.session.listener.onLoginFailed(
                        1, "进入房间成功");
            }
        } else {
            if (session.session.listener != null) {
                session.session.listener.onLoginFailed(-1, "");
            }
        }
    }


}
