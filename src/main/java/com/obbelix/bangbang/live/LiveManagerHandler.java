/*
 * Runs the live screen's timed work on a Handler: each message code performs one tick, and most
 * ticks re-post themselves through manager.timerHandler. They form loops that end at a status
 * check, a limit or removeMessages. Ticks read and update counters held on the LiveManager, then
 * push formatted text to uiHandler or through showLabel and showStatusText. Every message is
 * dropped once the manager is inactive.
 */
package com.obbelix.bangbang.live;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.LabeledIcon;
import com.obbelix.util.TimeUtils;

import java.util.Random;

class LiveManagerHandler extends Handler {

    final LiveManager manager;

    LiveManagerHandler(LiveManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        // This check comes before any case, so an inactive manager neither changes counters nor
        // re-posts, and every loop ends on its next tick.
        if (!manager.isActive()) {
            return;
        }

        switch (msg.what) {

            // Dispense tick: outside RECONNECTING it adds 1 to 5 (nextInt(5) gives 0 to 4) to
            // dispenseCount, adds the current delay to dispenseElapsed and lengthens the delay by
            // 100 ms. With delay 1000: elapsed 1000, next delay 1100; then elapsed 2100, delay
            // 1200. Reaching dispenseLimit calls finishLive instead of re-posting. During
            // RECONNECTING nothing is counted or re-posted, so the loop stops.
            case 200000:
                if (LiveManager.LiveStatus.RECONNECTING != manager.getStatus()) {
                    manager.dispenseCount += new Random().nextInt(5) + 1;
                    manager.dispenseElapsed += manager.dispenseDelay;
                    manager.dispenseDelay += 100;
                    if (manager.dispenseElapsed < manager.dispenseLimit) {
                        Drawable drawable = manager.context.getResources().getDrawable(R.drawable.speaking_default);
                        String container = manager.context.getResources().getString(R.string.live_dispense_tc);
                        String text = String.format(container, manager.dispenseCount);
                        LabeledIcon labelIcon = new LabeledIcon(text, drawable, "");
                        LiveManager.showLabel(manager, labelIcon);
                        manager.timerHandler.sendEmptyMessageDelayed(200000, manager.dispenseDelay);
                    } else {
                        manager.finishLive();
                    }
                }
                break;

            // Waiting animation that repeats every 500 ms until status is DISCONNECT. tipDots
            // modulo 3 picks one of three suffixes, and a filterCount above 1 picks the string
            // that also shows the count.
            case 200001:
                if (LiveManager.LiveStatus.DISCONNECT.compareTo(manager.currentStatus) != 0) {
                    manager.tipDots++;
                    String dots;
                    switch (manager.tipDots % 3) {
                        case 1:
                            dots = "";
                            break;

                        case 2:
                            dots = "";
                            break;

                        default:
                            dots = "...";
                            break;
                    }
                    String text;
                    String label;
                    if (manager.filterCount > 1) {
                        String container = manager.context.getResources().getString(R.string.live_filter_mul_tc);
                        text = String.format(container, manager.filterCount, dots);
                        label = "";
                    } else {
                        String container = manager.context.getResources().getString(R.string.live_filter_tc);
                        text = String.format(container, dots);
                        label = "正在建立音频连接";
                    }
                    Drawable drawable = manager.context.getResources().getDrawable(R.drawable.speaking_default);
                    LabeledIcon labelIcon = new LabeledIcon(text, drawable, label);
                    LiveManager.showLabel(manager, labelIcon);
                    manager.timerHandler.sendEmptyMessageDelayed(200001, 500);
                }
                break;

            // Call clock: whole seconds since connectedAt in server time, shown as zero-padded
            // mm:ss and posted to uiHandler as 10011 every second. For example, 754 s gives
            // "12:34" and 65 s gives "01:05". Minutes do not wrap, so 6000 s shows "100:00".
            case 200002:
                long currentAt = TimeUtils.currentServerTime();
                long duration = (currentAt - manager.connectedAt) / 1000;
                long minutes = duration / 60;
                long seconds = duration % 60;
                StringBuffer buffer = new StringBuffer();
                buffer.append((minutes < 10) ? "0" + minutes : minutes).append(":").append((seconds < 10) ? "0" + seconds : seconds);
                Message uiMsg = manager.uiHandler.obtainMessage(10011);
                uiMsg.obj = buffer.toString();
                manager.uiHandler.sendMessage(uiMsg);
                manager.timerHandler.sendEmptyMessageDelayed(200002, 1000);
                // warn two minutes before the maximum duration is reached
                if (manager.maxDurationSec - duration == 120L) {
                    manager.uiHandler.sendEmptyMessage(11004);
                } else {
                    // When 120 s do not remain exactly, reaching or passing maxDurationSec calls
                    // stopLive with 2003. For example, with a maximum of 3600 this happens at
                    // duration 3600.
                    if (manager.maxDurationSec - duration <= 0L) {
                        manager.stopLive(true, 2003, "");
                    }
                }
                break;

            case 200003:
                manager.relogin();
                break;

            // 200004 and 200005 differ only in the stream type passed to refreshVolume.
            case 200004:
                LiveManager.refreshVolume(manager, LiveTools.StreamType.STREAM_MUSIC);
                break;

            case 200005:
                LiveManager.refreshVolume(manager, LiveTools.StreamType.STREAM_VOICE_CALL);
                break;

            // Talk counter: shows talkSeconds before incrementing it, so the first tick shows
            // 00:00. With maxTalkSeconds 3 the display runs 00:00, 00:01, 00:02, and the third
            // tick calls finishLive instead of re-posting.
            case 200006:
                int minus = manager.talkSeconds / 60;
                int pss = manager.talkSeconds % 60;
                StringBuffer bufferHalt = new StringBuffer();
                bufferHalt.append((minus < 10) ? "0" + minus : minus).append(":")
                        .append((pss < 10) ? "0" + pss : pss);
                Message uiHaltMsg = manager.uiHandler.obtainMessage(10014);
                uiHaltMsg.obj = bufferHalt.toString();
                manager.uiHandler.sendMessage(uiHaltMsg);
                manager.talkSeconds++;
                if (manager.talkSeconds == manager.maxTalkSeconds) {
                    manager.finishLive();
                } else {
                    manager.timerHandler.sendEmptyMessageDelayed(200006, 1000);
                }
                break;

            case 200007:
                // On DISCONNECT, any queued 200007 is removed and the loop ends. Otherwise
                // loadingDots advances and the connecting text repeats every 500 ms.
                if (LiveManager.LiveStatus.DISCONNECT.compareTo(manager.currentStatus) == 0) {
                    manager.timerHandler.removeMessages(200007);
                } else {
                    manager.loadingDots++;
                    String dots = "";
                    int flag = manager.loadingDots % 3;
                    if (flag == 1) {
                        dots = "";
                    } else if (flag == 2) {
                        dots = "";
                    } else if (flag == 0) {
                        dots = "";
                    }
                    LiveManager.showStatusText(manager, String.format(manager.context.getString(R.string.live_loading_connected), dots), false);
                    manager.timerHandler.sendEmptyMessageDelayed(200007, 500);
                }
                break;

            case 200008:
                manager.checkNetwork();
                break;

            default:
                break;
        }
    }
}
