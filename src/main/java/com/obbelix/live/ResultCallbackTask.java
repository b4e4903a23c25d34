/*
 * Delivers a stored integer result to a LevelCallback through onLevel; the callback is called
 * without a check, so it must be non-null.
 */
package com.obbelix.live;

class ResultCallbackTask implements Runnable {
    final LiveMedia media;
    private final LevelCallback callback;
    private final int result;

    ResultCallbackTask(LiveMedia media, LevelCallback callback, int result) {
        this.media = media;
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.onLevel(result);
    }
}
