/*
 * Posted at most once per listening session, at the first buffer with a non-zero RMS; run gives
 * the listener the milliseconds since startTime unless it has been unregistered.
 */
package com.obbelix.live;

class SoundDetectedTask implements Runnable {
	final AudioLevelMonitor monitor;
	private final long startTime;
	
	SoundDetectedTask(AudioLevelMonitor monitor, long startTime) {
		this.monitor = monitor;
		this.startTime = startTime;
	}
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onSoundDetected(System.currentTimeMillis() - this.startTime);
    	} 
    }
}
