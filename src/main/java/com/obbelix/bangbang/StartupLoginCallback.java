/*
 * Skin session listener used at start-up: on failure it removes itself from SkinManager; on
 * completion it does nothing.
 */
package com.obbelix.bangbang;

import com.obbelix.bangbang.skin.SkinManager;

class StartupLoginCallback implements SkinManager.SessionListener {

	final BangbangApplication app;

	StartupLoginCallback(BangbangApplication application) {
		this.app = application;
	}

	@Override
	public void onComplete() {

	}

	@Override
	public void onFail() {
		SkinManager.getInstance(app.getApplicationContext()).setSessionListener(
				null);
	}
}
