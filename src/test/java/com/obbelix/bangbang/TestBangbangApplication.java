package com.obbelix.bangbang;

/**
 * The manifest's application for tests (Robolectric takes "Test" + its name): the start-up of
 * BangbangApplication.onCreate from behind the signature check, which a test host can't pass.
 */
public class TestBangbangApplication extends BangbangApplication {

	@Override
	public void onCreate() {
		System.loadLibrary("mgpbase");
		if (isMainProcess()) {
			instance = this;
		}
		startUp();
	}
}
