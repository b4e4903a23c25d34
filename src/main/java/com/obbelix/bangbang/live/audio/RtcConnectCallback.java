/*
 * Reports an RTC connect result to the RtcSession listener. Level 0 becomes onError(1), and other
 * levels schedule a task and report onError(-1).
 */
package com.obbelix.bangbang.live.audio;

import com.obbelix.live.LevelCallback;

class RtcConnectCallback implements LevelCallback {

	final RtcSession session;


	RtcConnectCallback(RtcSession rtcSession) {
		session = rtcSession;
	}


	@Override
	public void onLevel(int level) {
		if (level == 0) {
			if (session.listener != null) {
				//RTC连接成功
				session.listener.onError(1, "");
			}
		} else {
			if (session.listener != null) {
				session.scheduleTask();
				session.listener.onError(-1, "");
			}
		}
	}


}
