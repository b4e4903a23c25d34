/*
 * Posted when AudioRecord.read returns zero or a negative value; run passes that value as the code
 * with READ_ERROR and the time since startTime, and skips the report if the listener is gone.
 */
package com.obbelix.live;

class ReadErrorTask implements Runnable {
	
	final AudioLevelMonitor monitor;
	private final long startTime;
	private final int readResult;
	
	ReadErrorTask(AudioLevelMonitor monitor, long startTime, int readResult) {
		this.monitor = monitor;
		this.startTime = startTime;
		this.readResult = readResult;
	}
	
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onError(System.currentTimeMillis() - startTime, AudioSoundListener.Status.READ_ERROR, readResult);
    	}
    }
}
