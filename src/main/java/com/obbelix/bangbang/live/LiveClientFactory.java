package com.obbelix.bangbang.live;

import android.content.Context;

import com.obbelix.bangbang.live.audio.AlternateAudioLive;
import com.obbelix.bangbang.live.audio.DefaultAudioLive;

public class LiveClientFactory {

    public static BaseAudioLive create(Context context, int type, int roomId, String orderId, BaseAudioLive.Listener listener) {
        BaseAudioLive audioLive = null;

        if (type == 1) {
            audioLive = new DefaultAudioLive(context, roomId, orderId, listener);
        } else if (type == 8) {
            audioLive = new AlternateAudioLive(context, roomId, orderId, listener);
        }

        audioLive.release();

        return audioLive;
    }
}
