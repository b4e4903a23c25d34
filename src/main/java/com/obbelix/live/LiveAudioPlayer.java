/*
 * Buffers fixed-size PCM frames and plays them through a LiveAudioTrack, holding frames back while
 * the reported ping exceeds 2000 and releasing them in one burst once more than 400 ms pass
 * without a delayed frame. start must run before write, since it builds the pool, lists and track.
 * enqueueAndTrim keeps a bounded recent queue, and flushPending writes the queue and then the
 * pending frames to the track, recycling every buffer into the pool.
 */
package com.obbelix.live;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.util.LinkedList;

public class LiveAudioPlayer {
    private ByteArrayPool bufferPool;
    private LiveAudioTrack track;
    private LinkedList<byte[]> pending;
    private int pendingCount;
    private LinkedList<byte[]> queue;
    private int maxQueued;
    private long lastArrivalTime = 0L;

    private int sampleRate;
   private int channels;
   private int frameDurationMs;
    public LiveAudioPlayer(int sampleRate, int channels) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        // This is integer arithmetic: channels 640 and sampleRate 16000 give 640000/2/16000 = 20
        // ms; a result truncated to 0 makes maxQueued Integer.MAX_VALUE.
        this.frameDurationMs = (1000 * this.channels) / 2 / this.sampleRate ;
    }

    public void start() {
        this.bufferPool = new ByteArrayPool(this.channels, Integer.MAX_VALUE, 524288);
        this.pending = new LinkedList();
        // Keeps about 200 ms of frames; 20 ms frames give ceil(200/20) = 10.
        this.maxQueued = (int)Math.ceil(200.0D / (double)this.frameDurationMs);
        this.queue = new LinkedList();
        if(this.track != null) {
            this.track.release();
        }

        int buffer = AudioTrack.getMinBufferSize(this.sampleRate, 4, 2);
        this.track = new LiveAudioTrack(3, this.sampleRate, 4, 2, buffer, 1);
        this.track.play();
    }

    public boolean write(byte[] data, int ping) {
        byte[] buf = bufferPool.obtain();
        boolean flushed;
        // A frame whose length differs from the pool's buffer length is not played, and write
        // returns false.
        if (data.length != buf.length) {
            flushed = false;
        } else {
            System.arraycopy(data, 0, buf, 0, buf.length);
            long now = SystemClock.elapsedRealtime();
            if (ping > 2000) {
                lastArrivalTime = now;
                pending.add(buf);
                pendingCount++;
                flushed = false;
            } else if (pending.size() == 0) {
                enqueueAndTrim(buf);
                flushed = false;
            } else if ((now - lastArrivalTime) > 400) {
                // more than 400 ms since the last delayed frame: flush everything held back
                flushPending();
                enqueueAndTrim(buf);
                flushed = true;
            } else {
                pending.add(buf);
                flushed = false;
            }
        }
        return flushed;
    }
    private void enqueueAndTrim(byte[] data){
        queue.add(data);
        while(queue.size() > maxQueued){
            bufferPool.recycle(queue.remove(0));
        }
    }

    private void flushPending(){
        // Audio is written only if the counted delayed frames cover at least 150 ms, e.g. 8 frames
        // of 20 ms; otherwise buffers are only recycled. pendingCount grows only on the ping >
        // 2000 path.
        boolean writable = pendingCount * frameDurationMs >= 150;
        pendingCount = 0;

        for(byte[] s : queue) {
            if(Thread.interrupted()) break;
           if(writable) {
               track.write(s, 0, s.length);
           }
            bufferPool.recycle(s);
        }
        queue.clear();

        for(byte[] s : pending) {
            if(Thread.interrupted())  break;
            if(writable){
                track.write(s, 0, s.length);
            }
            bufferPool.recycle(s);
        }
        pending.clear();
    }

    public void stop(){
        if (track != null) {
            track.release();
        }
    }
}
