/*
 * Enters a room by calling LiveMedia.enterRoomInternal with the room id and token, then hands the
 * returned code to callResultCallback for the LevelCallback.
 */
package com.obbelix.live;

class EnterRoomTask implements Runnable {
    final LiveMedia media;
    private final String roomToken;
    private final int roomId;
    private final LevelCallback callback;

    EnterRoomTask(LiveMedia media, int roomId, String roomToken, LevelCallback callback) {
        this.media = media;
        this.roomId = roomId;
        this.roomToken = roomToken;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The id and token are passed in the same order the constructor received them.
        int num = media.enterRoomInternal(roomId, roomToken);
        media.callResultCallback(num, callback);
    }
}
