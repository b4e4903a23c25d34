/*
 * Runs after the media SDK destroy completes. It resets the session's connect count so later
 * connects get fresh retries, then reports onReconnectFailed(1) with a success message.
 */
package com.obbelix.bangbang.live.audio;

import com.obbelix.live.LevelCallback;

class DestroyCallback implements LevelCallback {

	final AudioSession session;


	DestroyCallback(AudioSession audioSession) {
		session = audioSession;
	}


	@Override
	public void onLevel(int i) {
		//sdk销毁成功之后才清除
		session.connectCount = 0;
		if (session.listener != null) {
			session.listener.onReconnectFailed(1, "音频实例销毁成功");
		}
	}


}
