package com.obbelix.live;

import android.os.Handler;
import android.os.Looper;

import com.obbelix.bangbang.live.BoardCanvas;
import com.obbelix.util.AsyncExecutor;

/**
 * 音频sdk：连接音频服务器、进房间、开启host，老师端的声音到达时创建播放器。
 * Requests run on AsyncExecutor.execute3; results and events are delivered on the main looper.
 */
public class LiveMedia {

    public interface LiveCallback {
        /**
         * @param type 1: 消息, 3: 播放器创建结果, 4: 播放器销毁, 5: sdk错误, 6: 掉线
         */
        void onLiveEvent(int type, Object data, String msg);
    }

    public static enum PlayerState {
        DESTORYED, // 未创建或已销毁
        CREATING, // 创建中
        STARTED, // 播放中
    }

    private static LiveMedia instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private LiveCallback liveCallback;

    private BoardCanvas penCallback;

    volatile PlayerState mPlayerState = PlayerState.DESTORYED;

    volatile int playerId = -1;

    public static synchronized LiveMedia getInstance() {
        if (instance == null) {
            instance = new LiveMedia();
        }
        return instance;
    }

    public void setLiveCallback(LiveCallback callback) {
        liveCallback = callback;
    }

    public void setPenCallback(BoardCanvas board) {
        penCallback = board;
    }

    public PlayerState getPlayerState() {
        return mPlayerState;
    }

    /**
     * 连接音频服务器
     */
    public void connectServer(String serverHost, int serverPort, int segType, String token,
                              LevelCallback callback) {
        AsyncExecutor.execute3(new ConnectServerTask(this, serverHost, serverPort, segType, token, callback));
    }

    public void enterRoom(int roomId, String roomToken, LevelCallback callback) {
        AsyncExecutor.execute3(new EnterRoomTask(this, roomId, roomToken, callback));
    }

    public void enableHost(LevelCallback callback) {
        AsyncExecutor.execute3(new EnableHostTask(this, callback));
    }

    public void destory(LevelCallback callback) {
        AsyncExecutor.execute3(new DestroyTask(this, callback));
    }

    final void callResultCallback(int result, LevelCallback callback) {
        if (callback != null) {
            handler.post(new ResultCallbackTask(this, callback, result));
        }
    }

    final void sendEventToClient(int type, Object data, String msg) {
        LiveCallback callback = liveCallback;
        if (callback != null) {
            handler.post(new EventTask(this, callback, type, data, msg));
        }
    }

    final int createPlayer(int id) {
        mPlayerState = PlayerState.CREATING;
        int ret = createPlayerInternal(id);
        if (ret < 0) {
            mPlayerState = PlayerState.DESTORYED;
        } else {
            playerId = id;
        }
        return ret;
    }

    final void startPlayer() {
        if (startPlayerInternal(playerId) >= 0) {
            mPlayerState = PlayerState.STARTED;
        }
    }

    final void destoryPlayer() {
        destoryPlayerInternal(playerId);
        playerId = -1;
        mPlayerState = PlayerState.DESTORYED;
    }

    /**
     * Called from native code: player and connection notices, handled on the main looper.
     */
    private void onNativeNotify(int type, int data) {
        handler.post(new JniNotifyTask(this, type, data));
    }

    final native int connectServer(String serverHost, int serverPort, int segType, String token);

    final native int enterRoomInternal(int roomId, String roomToken);

    final native int enableHostInternal();

    final native int exitRoomInternal();

    final native int destoryInternal(int flag);

    private native int createPlayerInternal(int playerId);

    private native int startPlayerInternal(int playerId);

    private native int destoryPlayerInternal(int playerId);
}
