/*
 * Computes a PCM buffer's RMS, caps it at 15000, scales it to 0 to 1000 and posts the result to
 * the track's handler for the static sound listener.
 */
package com.obbelix.live;

class VolumeTask implements Runnable{
	
	final LiveAudioTrack track;
	private final byte[] data;
	
	VolumeTask(LiveAudioTrack track,byte[] data){
		this.track = track;
		this.data = data;
	}

    @Override
    public void run() {
        int level = AudioLevelMonitor.computeRms(data);
        if(level > 15 * 1000) {
            level = 15 * 1000;
        }
        // For example, an RMS of 7500 gives 7500*1000/15000 = 500.
        int num = level  * 1000 / (15 * 1000);
        AudioSoundListener listener = LiveAudioTrack.soundListener;
        if (listener != null) {
            track.handler.post(new VolumeReportTask(this, listener,num));
        }
    }
}
