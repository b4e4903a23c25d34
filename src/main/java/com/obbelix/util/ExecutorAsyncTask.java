/*
 * Provides an AsyncTask base whose tasks, and plain runnables passed to execute2, run on the
 * executor supplied by AsyncExecutor.
 */
package com.obbelix.util;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.Executor;

public class ExecutorAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	
	public static final Executor getExecutor() {
		return AsyncExecutor.getExecutor();
	}

	public static void execute2(Runnable runnable) {
		getExecutor().execute(runnable);
	}

	/**
	 * On API 11 and later the task runs on that shared executor, and older versions use plain
	 * execute.
	 */
	@SuppressLint("NewApi")
	public AsyncTask<Params, Progress, Result> executeCompat(Params... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.executeOnExecutor(getExecutor(), params);
		} else {
			return this.execute(params);
		}
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

}
