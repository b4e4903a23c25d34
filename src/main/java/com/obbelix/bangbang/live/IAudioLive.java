/*
 * The contract for an audio live session. prepare creates the SDK instance and destroy releases
 * it, with connecting, joining the room, start, stop, pause and resume in between. BaseAudioLive's
 * reconnect calls destroy and then prepare.
 */
package com.obbelix.bangbang.live;

import java.util.HashMap;

public interface IAudioLive {

    // 设置手写板
    void setBoardCanvas(BoardCanvas board);

    void setUserId(int userId);

    // 连接音频服务器
    void connectAudio(String roomId, String message, String iid);

    // 连接成功后进入房间
    void joinRoom(String roomId);

    // 创建sdk实例
    void prepare();

    // 开启直播互动
    void start();

    // 停止直播互动
    void stop();

    HashMap<String, String> getParams();

    AudioStatus getStatus();

    // 释放sdk资源
    void destroy();

    // 暂停、恢复讲解
    void pause();

    void resume();

    HashMap<String, String> getQualityParams();

    // 断线重连
    void reconnect();

    /**
     * BaseAudioLive sets DEFAULT when it is created and RECONNECTING in reconnect.
     */
    public static enum AudioStatus {
        DEFAULT, // 默认创建
        LOGINING, // 登陆中
          LOGINED, //登陆成功，上课中
          RECONNECTING,//重连中～～
          DISCONNECT,//断连
        END, // 结束直播
    }
}
