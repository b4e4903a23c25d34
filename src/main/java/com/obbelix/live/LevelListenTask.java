/*
 * Thread body started by registerListener; run executes its monitor's blocking listen loop.
 */
package com.obbelix.live;

class LevelListenTask implements Runnable {
	
	final AudioLevelMonitor monitor;
	
	LevelListenTask(AudioLevelMonitor monitor) {
		this.monitor = monitor;
	}
	
    @Override
    public void run() {
    	monitor.performLevelListening();
    }
}
