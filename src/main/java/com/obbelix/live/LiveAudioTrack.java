package com.obbelix.live;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

/**
 * 播放时回报音量级别的AudioTrack
 */
public class LiveAudioTrack extends AudioTrack {

    /**
     * While set, every write reports the played level to it on the main thread.
     */
    public static AudioSoundListener soundListener;

    final Handler handler = new Handler(Looper.getMainLooper());

    public LiveAudioTrack(int streamType, int sampleRate, int channelConfig, int audioFormat,
                          int bufferSize, int mode) {
        super(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode);
    }

    @Override
    public int write(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        int ret = super.write(audioData, offsetInBytes, sizeInBytes);
        // Run here rather than queued, because the caller hands the buffer back to its pool right
        // after writing.
        new VolumeTask(this, Arrays.copyOfRange(audioData, offsetInBytes, offsetInBytes + sizeInBytes)).run();
        return ret;
    }
}
