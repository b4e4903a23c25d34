/*
 * Writes a log entry under the key given at construction. When the session is ready, it builds
 * lines from the order id, the audio netQuality value and the elapsed seconds, and writes them
 * with level 3. Otherwise it writes only the order id with level 2.
 */
package com.obbelix.bangbang.live;

import com.obbelix.bangbang.common.CrashLogger;
import com.obbelix.live.LiveLog;

import java.util.HashMap;

class LogSaveTask implements Runnable {

    final LiveManager liveManager;


    LogSaveTask(final LiveManager manager, String reason) {
        liveManager = manager;
        logKey = reason;
    }


    private final String logKey;


    @Override
    public void run() {
        LiveLog.e("saveLogs start ======================");
        if (liveManager.isSessionReady()) {
            String duration = String.valueOf(liveManager.elapsedSeconds);
            // ql stays empty when there is no audio object, no quality map or no netQuality entry,
            // so buildLogLines never gets a null quality.
            String ql = "";
            if (liveManager.audioLive != null) {
                HashMap<String, String> audio_qualityParama = liveManager.audioLive.getQualityParams();

                if (audio_qualityParama != null) {
                    ql = audio_qualityParama.get("netQuality");
                    if (ql == null) {
                        ql = "";
                    }
                }
            }
            String[] lines = liveManager.buildLogLines(liveManager.orderId, ql, duration);
            CrashLogger.writeLog(logKey, 3, "", lines);
        } else {
            CrashLogger.writeLog(logKey, 2,
                    liveManager.orderId, null);
        }
        LiveLog.e("saveLogs end ======================");
    }


}
