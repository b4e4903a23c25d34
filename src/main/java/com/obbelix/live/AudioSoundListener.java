package com.obbelix.live;

/**
 * 录音检测和播放音量的回调，都在主线程
 */
public interface AudioSoundListener {

    public static enum Status {
        INIT_EXCEPTION, // 录音初始化失败
        NO_RECORDING, // 没有进入录音状态
        READ_ERROR, // 读取录音失败
        LOOP_EXCEPTION, // 录音过程中异常
        NO_SOUND, // 一直没有声音
    }

    /**
     * @param elapsed 从开始检测到听到声音的毫秒数
     */
    void onSoundDetected(long elapsed);

    /**
     * @param level 录音音量级别 [0 - 1000]
     */
    void onLevelChanged(int level);

    void onError(long elapsed, Status status, int code);

    /**
     * @param level 播放音量级别 [0 - 1000]
     */
    void onLevel(int level);
}
