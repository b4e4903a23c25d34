/*
 * Probes the network key and keeps a rolling buffer of averaged probe times on LiveManager. The
 * buffer's mean either triggers an unstable-network toast or posts UI message 12004. Each run
 * reposts itself as timer message 200008 after monitorIntervalMs, whether or not a probe result
 * came back. In RECONNECTING or DISCONNECT the samples are zeroed and sampleCount is set to -1, so
 * averaging starts over afterwards.
 */
package com.obbelix.bangbang.live;

import com.obbelix.live.LiveLog;
import com.obbelix.live.net.NetworkDiagnose;
import com.obbelix.live.net.NetworkDiagnose.ProbeResult;
import com.obbelix.util.BaseApplication;

import java.util.HashMap;
import java.util.List;

class NetworkMonitor implements Runnable {

    final LiveManager liveManager;


    NetworkMonitor(LiveManager manager) {
        liveManager = manager;
    }


    // 超时的探测按 TIMEOUT_MS 计入平均耗时
    private int calculateAvgTime(ProbeResult result) {
        // Example: averageTime 100 with 1 timeout gives (1*2000 + 2*100)/3 = 733. A negative
        // timeout count returns 2000 outright.
        int avgTime = result.averageTime;
        int lostCnt = result.timeoutCount;
        if (lostCnt >= 0) {
            final int TIMEOUT_MS = 2000;
            final int SAMPLE_CNT = 3;
            int lost = lostCnt * TIMEOUT_MS;
            int rt = (SAMPLE_CNT - lostCnt) * avgTime;
            return ((lost + rt) / SAMPLE_CNT);
        }
        return 2000;
    }


    @Override
    public void run() {
        HashMap<String, Integer> probeMap = new HashMap<String, Integer>();
        probeMap.put(liveManager.networkKey, 2);
        List<ProbeResult> listProbe = NetworkDiagnose.probeAll(probeMap, 3);
        if (listProbe != null && listProbe.size() > 0) {
            int t = calculateAvgTime(listProbe.get(0));
            //有效网络时间
            liveManager.sampleCount += 1;
            int tt = 0; //采样次数
            // After a reset to -1, the first sample goes into slot 0. While the buffer fills, tt
            // is sampleCount + 1. Once sampleCount reaches the array length, each new sample
            // overwrites slot sampleCount modulo the length, and every slot is averaged.
            if (liveManager.sampleCount < liveManager.samples.length) {
                //最远的采样时间点是0
                liveManager.samples[liveManager.sampleCount] = t;
                tt = liveManager.sampleCount + 1;
            } else {
                liveManager.samples[liveManager.sampleCount % liveManager.samples.length] = t;
                tt = liveManager.samples.length;
            }

            int totalTime = 0;
            for (int i = 0; i < tt; i++) {
                totalTime += liveManager.samples[i];
            }
            int avg = totalTime / tt;

            if (BaseApplication.getInstance().isDebuggable()) {
                StringBuffer sb = new StringBuffer();
                sb.append(avg).append(" : ");
                for (int i = 0; i < tt; i++) {
                    // The debug line shows the average, then the samples starting from the newest
                    // and going back.
                    int offset = (liveManager.sampleCount - i) % liveManager.samples.length;
                    sb.append(liveManager.samples[offset]).append(" ");
                }
                LiveLog.e("wkwDebug network monitor " + sb.toString());
            }

            if (LiveManager.LiveStatus.RECONNECTING.compareTo(liveManager.currentStatus) == 0
                    || LiveManager.LiveStatus.DISCONNECT.compareTo(liveManager.currentStatus) == 0) {
                // The -1 check keeps the clearing from repeating on every run while the session
                // stays reconnecting or disconnected.
                if (liveManager.sampleCount != -1) {
                    //清空采样
                    for (int i = 0; i < tt; i++) {
                        liveManager.samples[i] = 0;
                    }
                    liveManager.sampleCount = -1;
                }
            } else {
                if (avg > liveManager.threshold) {
                    LiveManager.showToast(liveManager, "网络好像不稳定呃...", false);
                } else {
                    liveManager.uiHandler.sendEmptyMessage(12004);
                }
            }
        }

        liveManager.timerHandler.sendEmptyMessageDelayed(
                200008, liveManager.monitorIntervalMs);
    }


}
