package com.obbelix.bangbang.activity.live;

import com.obbelix.live.AudioLevelMonitor;
import com.obbelix.live.AudioSoundListener;
import com.obbelix.live.LiveLog;

/**
 * The microphone check before asking: any sound sends the question, a recording failure opens the
 * audio permission guide.
 */
class AudioCheckListener implements AudioSoundListener {
    final LiveActivity activity;

    AudioCheckListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoundDetected(long elapsed) {
        LiveLog.e("audio check: sound detected after " + elapsed + "ms");
        if (activity.audioChecking) {
            activity.audioChecking = false;
            AudioLevelMonitor.getInstance().forceStop();
            activity.sendQuestion();
        }
    }

    @Override
    public void onLevelChanged(int level) {
    }

    @Override
    public void onError(long elapsed, Status status, int code) {
        LiveLog.e("audio check failed: " + status + ", code " + code + ", after " + elapsed + "ms");
        if (activity.audioChecking) {
            activity.audioChecking = false;
            AudioLevelMonitor.getInstance().forceStop();
            activity.showAudioAuthGuide();
        }
    }

    @Override
    public void onLevel(int level) {
    }
}
