/*
 * Posted when the recorder was built but is not in the recording state; run reports NO_RECORDING,
 * the time since startTime and code -1, provided a listener is still registered.
 */
package com.obbelix.live;

class NoRecordingTask implements Runnable {
	final AudioLevelMonitor monitor;
	private final long startTime;
	
	NoRecordingTask(AudioLevelMonitor monitor, long startTime) {
		this.monitor = monitor;
		this.startTime = startTime;
	}
	
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onError(System.currentTimeMillis() - startTime, AudioSoundListener.Status.NO_RECORDING, -1);
    	}
    }
}
