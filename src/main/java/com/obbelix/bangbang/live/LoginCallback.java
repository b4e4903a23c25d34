/*
 * Handles the relogin reply. A failure marks DISCONNECT, then either retries after 3 s or, once 30
 * s have passed since disconnectTime, shows a tip and gives up. A success restores
 * statusBeforePause and restarts the timer loop that matches it. It then shows a tip and posts
 * 12004 after 3 s, unless the audio session is itself reconnecting.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.live.model.LoginRespModel;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMediaControl;
import com.obbelix.util.TimeUtils;

class LoginCallback extends LiveMediaControl.TypedResponseCallback<LoginRespModel> {

    final LiveManager manager;

    LoginCallback(LiveManager manager, Class<LoginRespModel> clazz) {
        super(clazz);
        this.manager = manager;
    }

    @Override
    public void onResult(LoginRespModel response) {
        if (response == null || !response.isSuccess()) {
            LiveManager.setStatus(manager, LiveManager.LiveStatus.DISCONNECT);
            long currentAt = TimeUtils.currentServerTime();
            // Example: a failure 12 s after disconnectTime schedules 200003 for another attempt,
            // while one 31 s after disconnectTime calls giveUp.
            if (currentAt - manager.disconnectTime < 30000L) {
                LiveLog.e("");
                manager.timerHandler.sendEmptyMessageDelayed(200003, 3000);
            } else {
                LiveLog.e("");
                LiveManager.showTip(manager, "", true);
                manager.giveUp();
            }
            return;
        }

        // 登录成功
        LiveLog.e("");
        // 在继续之前，重置状态
        LiveManager.setStatus(manager, manager.statusBeforePause);

        // TC_WAIT restarts the dispense loop after 1 s and TC_LINKED restarts the connecting
        // animation at once; other restored statuses restart neither.
        if (LiveManager.LiveStatus.TC_WAIT.compareTo(manager.statusBeforePause) == 0) {
            manager.timerHandler.sendEmptyMessageDelayed(200000, 1000);
        } else if (LiveManager.LiveStatus.TC_LINKED.compareTo(manager.statusBeforePause) == 0) {
            manager.timerHandler.sendEmptyMessage(200007);
        }

        // A null audioLive and any audio status other than RECONNECTING take the same path.
        if (manager.audioLive == null) {
            LiveManager.showTip(manager, "", true);
            manager.uiHandler.sendEmptyMessageDelayed(12004, 3000);
        } else if (IAudioLive.AudioStatus.RECONNECTING.compareTo(manager.audioLive.getStatus()) != 0) {
            LiveManager.showTip(manager, "", true);
            manager.uiHandler.sendEmptyMessageDelayed(12004, 3000);
        }
    }
}
