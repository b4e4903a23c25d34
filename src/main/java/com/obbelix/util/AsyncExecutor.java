/*
 * Offers three ways to run work: a lazily created cached thread pool for parallel tasks, a lazily
 * started HandlerThread whose queue runs posted tasks one at a time in order, and a handler on the
 * main looper.
 */
package com.obbelix.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncExecutor {

	private static volatile Executor executor;
	private static volatile Handler serialHandler;
	/**
	 * Created when the class loads; it posts to the main looper, which exists in any app process.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Double-checked locking: the volatile field lets the fast path skip the lock, and the second
	 * null check under the lock stops two threads from each creating a pool.
	 */
	public static final Executor getExecutor() {
		if (executor != null) {
			return executor;
		}
		synchronized (AsyncExecutor.class) {
			if (executor == null) {
				executor = Executors.newCachedThreadPool();
			}
		}
		return executor;
	}
	
	public static void execute3(Runnable command){
		getExecutor().execute(command);
	}
	

	public static final Handler getSerialHandler() {
		if (serialHandler != null) {
			return serialHandler;
		}
		synchronized (AsyncExecutor.class) {
			if (serialHandler == null) {
				// The thread is started before getLooper, which waits until the looper exists.
				// Nothing here ever quits it.
				HandlerThread thread = new HandlerThread("serial-looper");
				thread.start();
				serialHandler = new Handler(thread.getLooper());
			}
		}
		return serialHandler;
	}
	
	public static void postSerial(Runnable r){
		getSerialHandler().post(r);
	}
	
	public static void postMain(Runnable r){
		mainHandler.post(r);
	}

}
