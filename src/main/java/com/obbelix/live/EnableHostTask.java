/*
 * Calls LiveMedia.enableHostInternal and forwards its integer result through callResultCallback,
 * so the LevelCallback learns the outcome once the task runs.
 */
package com.obbelix.live;

class EnableHostTask implements Runnable {
    final LiveMedia media;
    private final LevelCallback callback;

    EnableHostTask(LiveMedia media, LevelCallback callback) {
        this.media = media;
        this.callback = callback;
    }

    @Override
    public void run() {
        int num = this.media.enableHostInternal();
        this.media.callResultCallback(num, callback);
    }
}
