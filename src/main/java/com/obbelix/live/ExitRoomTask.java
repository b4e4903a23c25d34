/*
 * Leaves the current room through LiveMedia.exitRoomInternal and passes the returned code to
 * callResultCallback for the LevelCallback.
 */
package com.obbelix.live;

class ExitRoomTask  implements Runnable {
    final LiveMedia media;
    private final LevelCallback callback;

    ExitRoomTask(LiveMedia media, LevelCallback callback) {
        this.media = media;
        this.callback = callback;
    }

    @Override
    public void run() {
        int num = media.exitRoomInternal();
        media.callResultCallback(num, callback);

    }
}
