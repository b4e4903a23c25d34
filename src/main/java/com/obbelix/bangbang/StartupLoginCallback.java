package com.obbelix.bangbang;

import com.obbelix.bangbang.manager.SkinManager;

class StartupLoginCallback implements SkinManager.SessionListener {

	/**
	 * The application that created this listener.
	 */
	final BangbangApplication app;

	StartupLoginCallback(BangbangApplication application) {
		this.app = application;
	}

	@Override
	public void onSessionStart() {

	}

	@Override
	public void onSessionExpired() {
		SkinManager.getInstance(app.getApplicationContext()).setSessionListener(
				null);
	}
}
