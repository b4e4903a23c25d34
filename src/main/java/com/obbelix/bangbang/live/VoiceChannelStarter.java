/*
 * Starts audio after a successful voice-channel reply. It reports status 1, schedules 200005 after
 * 1 s and shows a toast only in debuggable builds. It then clears pendingTask and creates an
 * RtcSession through LiveClientFactory with type 8 and the manager as listener. Finally it copies
 * the login user id when a login model exists and queues the channel login on AsyncExecutor.
 */
package com.obbelix.bangbang.live;


import com.obbelix.bangbang.live.model.VoiceChannelRespModel;
import com.obbelix.live.LiveLog;
import com.obbelix.util.AsyncExecutor;
import com.obbelix.util.BaseApplication;
import com.obbelix.util.ToastUtil;

class VoiceChannelStarter implements Runnable {

    final LiveManager manager;
    private final VoiceChannelRespModel model;

    VoiceChannelStarter(LiveManager manager, VoiceChannelRespModel model) {
        this.manager = manager;
        this.model = model;
    }

    @Override
    public void run() {
        manager.statusReporter.report(1);
        manager.timerHandler.sendEmptyMessageDelayed(200005, 1000);
        if (BaseApplication.getInstance().isDebuggable()) {
            ToastUtil.showToast(manager.context, "");
        }
        LiveLog.e("");
        manager.pendingTask = null;
        // 创建音频聊天处理类
        manager.audioLive = LiveClientFactory.create(manager.context, 8, manager.roomId, manager.orderId, manager);
        // Without a loginModel the new session is left without a user id before the login task is
        // queued.
        if (manager.loginModel != null) {
            manager.audioLive.setUserId(manager.loginModel.getUserId());
        }

        AsyncExecutor.execute3(new VoiceChannelConnectTask(this, model));
    }
}
