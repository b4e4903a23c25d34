/*
 * Adapts the LiveMedia singleton to BaseAudioLive. The constructor registers this object as the
 * media callback, and media events are turned into listener calls. connect counts attempts and
 * gives ConnectRetryCallback the same arguments so a failed connect can be retried, and
 * DestroyCallback resets that count. Entering a room chains EnterRoomCallback and
 * EnableHostCallback.
 */
package com.obbelix.bangbang.live.audio;

import android.content.Context;

import com.obbelix.bangbang.live.BaseAudioLive;
import com.obbelix.bangbang.live.BoardCanvas;
import com.obbelix.live.LiveLog;
import com.obbelix.live.LiveMedia;

import java.util.HashMap;

/**
 * 封装 audiosdk 处理音频连接等操作
 */
public class AudioSession extends BaseAudioLive implements LiveMedia.LiveCallback {


    /**
     * Counts connect attempts since construction or the last completed destroy. Retries stop once
     * it reaches 3.
     */
    int connectCount = 0;
    LiveMedia liveMedia;
    /**
     * Set by connectAudio and read by fillDefaults. It is null until connectAudio runs.
     */
    private String mediaIp;


    public AudioSession(Context context, int userId, String orderNo, BaseAudioLive.Listener callback) {
        super(context, userId, orderNo, callback);
        liveMedia = LiveMedia.getInstance();
        liveMedia.setLiveCallback(this);
    }


    /**
     * 连接音频服务器
     */
    final void connect(String mediaIp,
                       int mediaPort,
                       int userId,
                       String mediaToken) {
        connectCount++;
        LiveLog.e("" + connectCount + "");
        liveMedia.connectServer(mediaIp, mediaPort, userId,
                mediaToken, new ConnectRetryCallback(this, mediaIp, mediaPort, userId, mediaToken));
    }


    @Override
    public void onLiveEvent(int type, Object data, String msg) {
        if (data != null) {
            LiveLog.e("Audio server: event=" + type + ",param=" + data.toString() + ",desc=" + msg);
        }
        // Event 3 is read through the player state: STARTED means connected, DESTORYED reports
        // disconnect 1001. Any other state is ignored.
        switch (type) {
            case 3:
                LiveMedia.PlayerState playerState = liveMedia.getPlayerState();
                if (LiveMedia.PlayerState.STARTED.compareTo(playerState) == 0) {
                    if (listener != null) {
                        //音频已经连接成功
                        listener.onConnected();
                    }
                } else if (LiveMedia.PlayerState.DESTORYED.compareTo(playerState) == 0) {
                    //停止播放, i.e. 未连接
                    if (listener != null) {
                        listener.onDisconnected(1001, "");
                        // scheduleTask runs only when a listener is set, here and for event 6.
                        scheduleTask();
                    }
                }
                break;
            case 4:
                //老师端播放异常
                if (listener != null) {
                    listener.onDisconnected(1004, "老师端音频异常，已退出答疑");
                }
                break;
            case 5:
                if (listener != null) {
                    listener.onDisconnected(1002, "");
                }
                break;
            case 6:
                if (listener != null) {
                    listener.onDisconnected(1003, "");
                    scheduleTask();
                }
                break;
            case 1:
                if (listener != null) {
                    listener.onMessage("");
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void setBoardCanvas(BoardCanvas board) {
        liveMedia.setPenCallback(board);
    }


    @Override
    public void joinRoom(String teacherToken) {
        //enter room
        LiveLog.e("enterRoom : callId=" + teacherToken + ",orderId=" + roomId);
        // teacherToken must be numeric, otherwise Integer.parseInt throws NumberFormatException.
        liveMedia.enterRoom(Integer.parseInt(teacherToken), roomId, new EnterRoomCallback(this));
    }


    @Override
    public void connectAudio(String mediaIp, String url, String mediaToken) {
        LiveLog.e("connect audio server : mediaIP=" + mediaIp + ",mediaPort=" + url
                + ",userId=" + roomType);
        //connect to sdk
        this.mediaIp = mediaIp;
        // url carries the port and must be numeric. roomType is what gets passed as the user id.
        connect(mediaIp, Integer.parseInt(url), roomType, mediaToken);
    }


    @Override
    public void prepare() {
    }


    @Override
    public void destroy() {
        liveMedia.destory(new DestroyCallback(this));
    }

    @Override
    protected void fillDefaults(HashMap<String, Integer> probeMap) {
        super.fillDefaults(probeMap);
        // Adds the media server to the probe map after the defaults. Before connectAudio, this
        // puts a null key.
        probeMap.put(mediaIp, 2);
    }
}
