/*
 * Posted to the main thread when the recorder cannot be created or started; run reports
 * INIT_EXCEPTION with the time elapsed since startTime and code -1, but only if a listener is
 * still registered.
 */
package com.obbelix.live;

class InitExceptionTask implements Runnable {
	final AudioLevelMonitor monitor;
	private final long startTime;
	
	InitExceptionTask(AudioLevelMonitor monitor, long startTime) {
		this.monitor = monitor;
		this.startTime = startTime;
	}
	
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onError(System.currentTimeMillis() - startTime, AudioSoundListener.Status.INIT_EXCEPTION, -1);
    	}
    }
}
