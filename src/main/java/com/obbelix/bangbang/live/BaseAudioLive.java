/*
 * A shared base for audio live sessions. It holds the room, context, listener and status, gives
 * empty defaults for start, stop, pause and resume, returns null from both parameter getters, and
 * leaves the rest of IAudioLive to subclasses. reconnect links the lifecycle by calling destroy
 * and then prepare.
 */
package com.obbelix.bangbang.live;

import android.content.Context;

import com.obbelix.live.LiveLog;
import com.obbelix.util.AsyncExecutor;

import java.util.HashMap;

public abstract class BaseAudioLive implements IAudioLive {
    // 连接超时时间
    protected int timeoutMillis = 30000;
    /**
     * This is set to DEFAULT here and again in the constructor; reconnect moves it to
     * RECONNECTING.
     */
    protected AudioStatus status = AudioStatus.DEFAULT;
    protected long startTime = 0;
    protected int roomType;
    protected String roomId;
    protected Context context;
    public Listener listener;

    public interface Listener {
        static class ResultInfo {
            public int code = -1; // 返回码
        }

//      回调如果因为sdk登陆失败
        void onLoginFailed(int code, String message);
//      当前直播间，需要返回当前直播间的信息状态
        void onStatus(ResultInfo info);

        void onReconnectFailed(int code, String message);

        // 消息回调
        void onMessage(String message);

        // 连接成功回调
        void onConnected();

        void onDisconnected(int code, String message);
        
        void onError(int code, String message);
    }

    public BaseAudioLive(Context context, int roomType, String roomId, Listener listener) {
        this.context = context;
        this.roomType = roomType;
        this.roomId = roomId;
        this.status = AudioStatus.DEFAULT;
        this.listener = listener;
    }

    @Override
    public AudioStatus getStatus() {
        // Each call logs the current status name at error level before returning it.
        LiveLog.e("=================音频当前状态："+status.name());
        return status;
    }

    protected void fillDefaults(HashMap<String, Integer> videoSize) {
        videoSize.put("", 3);
    }

    // 开始直播
    @Override
    public void start() {

    }

    // 停止直播
    @Override
    public void stop() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    /**
     * This returns null, as getParams does, so callers must handle null unless a subclass
     * overrides them.
     */
    @Override
    public HashMap<String, String> getQualityParams() {
        return null;
    }

    @Override
    public void setUserId(int userId) {
        this.roomType = userId;
    }

    // 断线重连：销毁当前实例并重新创建，由调用方再次连接
    @Override
    public void reconnect() {
        // The status is set before destroy runs, so a subclass's destroy and prepare code sees
        // RECONNECTING rather than the previous state.
        status = AudioStatus.RECONNECTING;
        destroy();
        prepare();
    }

    public void scheduleTask() {
        AsyncExecutor.execute3(new MediaServerChecker(this));
    }

    @Override
    public HashMap<String, String> getParams() {
        return null;
    }
}
