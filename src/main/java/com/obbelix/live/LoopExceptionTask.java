/*
 * Posted when an exception ends the listen loop before any sound was found; run reports
 * LOOP_EXCEPTION with the time since startTime and code -1 if a listener is still registered.
 */
package com.obbelix.live;

class LoopExceptionTask implements Runnable {
	
	final AudioLevelMonitor monitor;
	private final long startTime;
	
	LoopExceptionTask(AudioLevelMonitor monitor, long startTime) {
		this.monitor = monitor;
		this.startTime = startTime;
	}
	
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onError(System.currentTimeMillis() - startTime, AudioSoundListener.Status.LOOP_EXCEPTION, -1);
    	}
    }
}
