package com.obbelix.bangbang.activity.live;

import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.obbelix.bangbang.live.LiveManager;
import com.obbelix.live.LiveLog;

/**
 * Pauses the explanation while a phone call rings or is taken, resumes it when the call ends, and
 * logs the signal strength.
 */
class CallStateListener extends PhoneStateListener {
    final LiveActivity activity;

    CallStateListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        LiveLog.e("call state: " + state);
        LiveManager manager = LiveManager.getInstance();
        if (manager == null) {
            return;
        }
        if (state == TelephonyManager.CALL_STATE_IDLE) {
            manager.resumeLive();
        } else {
            manager.pauseLive();
        }
    }

    @Override
    public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        LiveLog.e("signal strength: " + signalStrength);
    }
}
