/*
 * Tears down LiveMedia via destoryInternal(0), then reports a fixed result of 0 to the callback
 * whatever the teardown did.
 */
package com.obbelix.live;

class DestroyTask implements Runnable{
	final LiveMedia media;
	private final LevelCallback callback;
	DestroyTask(LiveMedia media,LevelCallback callback){
		this.media = media;
		this.callback = callback;
	}
	@Override
	public void run() {
		media.destoryInternal(0);
		media.callResultCallback(0, callback);
	}

}
