/*
 * Builds the audio session for a room: type 1 gives an AudioSession and type 8 an RtcSession, each
 * built from the same context, room, order and listener.
 */
package com.obbelix.bangbang.live;

import android.content.Context;

import com.obbelix.bangbang.live.audio.AudioSession;
import com.obbelix.bangbang.live.audio.RtcSession;

public class LiveClientFactory {

    public static BaseAudioLive create(Context context, int type, int roomId, String orderId, BaseAudioLive.Listener listener) {
        BaseAudioLive audioLive = null;

        if (type == 1) {
            audioLive = new AudioSession(context, roomId, orderId, listener);
        } else if (type == 8) {
            audioLive = new RtcSession(context, roomId, orderId, listener);
        }

        // prepare runs before the return, so callers receive a session that is already prepared.
        audioLive.prepare();

        return audioLive;
    }
}
