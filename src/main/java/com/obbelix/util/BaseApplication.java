/*
 * Abstract Application base that publishes itself as a static instance only in the main process,
 * which it detects by comparing the package name with the current process name.
 */
package com.obbelix.util;

import android.annotation.SuppressLint;
import android.app.Application;

@SuppressLint("UseSparseArrays")
public abstract class BaseApplication extends Application {
	protected static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	public abstract boolean isDebuggable();

	protected boolean isMainProcess() {
		return this.getPackageName().equals(
				ToastUtil.getProcessName(this));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (this.isMainProcess()) {
			instance = this;
		}
	}
}
