/*
 * Decides what follows one AudioSession connect attempt. Level 0 reports onError(1). Any other
 * level reconnects with the stored arguments while connectCount is below 3, otherwise it schedules
 * a task and reports onError(-1). Because connect increments the count first, three attempts are
 * made in all.
 */
package com.obbelix.bangbang.live.audio;

import com.obbelix.live.LevelCallback;
import com.obbelix.live.LiveLog;

class ConnectRetryCallback implements LevelCallback {

    final AudioSession session;

    private final int userId;
    private final String mediaIp;
    private final String mediaToken;
    private final int mediaPort;
    ConnectRetryCallback(AudioSession audioSession, String audioIp, int audioPort, int userId, String token) {
        session = audioSession;
        mediaIp = audioIp;
        mediaPort = audioPort;
        this.userId = userId;
        mediaToken = token;
    }


    @Override
    public void onLevel(int level) {
        if (level == 0) {
            if (session.listener != null) {
                session.listener.onError(1, "");
            }
        } else {
            if(session.connectCount < 3) {
                LiveLog.e("" + (session.connectCount + 1) + "");
                session.connect(mediaIp, mediaPort, userId, mediaToken);
                session.scheduleTask();
            }else{
                if (session.listener != null) {
                    session.scheduleTask();
                    session.listener.onError(-1, "");
                }
            }
        }

    }


}
