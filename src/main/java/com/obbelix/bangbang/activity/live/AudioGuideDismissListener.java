package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

/**
 * After the audio permission guide closes, the microphone is checked again.
 */
class AudioGuideDismissListener implements DialogInterface.OnDismissListener {
    final LiveActivity activity;

    AudioGuideDismissListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!activity.hasBeenDestroyed()) {
            activity.checkAudioDevice();
        }
    }
}
