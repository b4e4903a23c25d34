/*
 * Posted after five seconds with no non-zero RMS; run reports NO_SOUND with the elapsed time and
 * code 0 to the listener, if any.
 */
package com.obbelix.live;

class NoSoundTask implements Runnable {
	
	final AudioLevelMonitor monitor;
	private final long startTime;
	
	NoSoundTask(AudioLevelMonitor monitor, long startTime) {
		this.monitor = monitor;
		this.startTime = startTime;
	}
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onError(System.currentTimeMillis() - startTime, AudioSoundListener.Status.NO_SOUND, 0);
    	} 
    }
}
