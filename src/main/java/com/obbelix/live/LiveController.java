package com.obbelix.live;

/**
 * 本地音频的总开关：答疑中断时停止录音检测和回放
 */
public class LiveController {

    private static LiveController instance;

    public static synchronized LiveController getInstance() {
        if (instance == null) {
            instance = new LiveController();
        }
        return instance;
    }

    public void stop() {
        AudioLevelMonitor.getInstance().forceStop();
    }
}
