/*
 * Runnable posted to the main thread so that RtcSession.startLocalAudio runs there.
 */
package com.obbelix.bangbang.live.audio;

class RtcStartTask implements Runnable {

	final RtcSession session;


	RtcStartTask(RtcSession rtcSession) {
		session = rtcSession;
	}


	@Override
	public void run() {
		session.startLocalAudio();
	}


}
