/*
 * Runnable posted to the main thread so that RtcSession.stopLocalAudio runs there.
 */
package com.obbelix.bangbang.live.audio;

class RtcStopTask implements Runnable {

	final RtcSession session;


	RtcStopTask(RtcSession rtcSession) {
		session = rtcSession;
	}


	@Override
	public void run() {
		session.stopLocalAudio();
	}


}
