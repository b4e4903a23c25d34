/*
 * Calls play on LiveManager's soundPool, when it is set, and keeps the returned value as streamId.
 */
package com.obbelix.bangbang.live;

class PlaySoundTask implements Runnable {

    final LiveManager liveManager;


    PlaySoundTask(LiveManager mgr) {
        liveManager = mgr;
    }


    @Override
    public void run() {
        if (liveManager.soundPool != null) {
            liveManager.streamId = liveManager.soundPool.play(1, 1, 1, 1, -1, 1);
        }
    }


}
