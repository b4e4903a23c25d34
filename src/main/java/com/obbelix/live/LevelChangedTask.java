/*
 * Carries one 0..1000 volume level from the listening thread to the main thread, where run hands
 * it to the monitor's listener if one is still registered.
 */
package com.obbelix.live;

class LevelChangedTask implements Runnable {
	
	final AudioLevelMonitor monitor;
	private final int level;
	
	LevelChangedTask(AudioLevelMonitor monitor, int level) {
		super();
		this.monitor = monitor;
		this.level = level;
	}
	
    @Override
    public void run() {
    	AudioSoundListener listener = monitor.soundListener;
    	if (null != listener) {
    		listener.onLevelChanged(level);
    	}
    }
}
