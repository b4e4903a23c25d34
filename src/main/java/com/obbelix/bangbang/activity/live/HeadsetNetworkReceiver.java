/*
 * Reacts to headset plug and connectivity broadcasts for the live activity. A headset event that
 * carries a state extra is turned into a state code and reported as a user action. A connectivity
 * change is first handed to NetworkDiagnose and then logged as the network being available or
 * unavailable.
 */
package com.obbelix.bangbang.activity.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.live.LiveLog;
import com.obbelix.live.net.NetworkDiagnose;

import java.util.HashMap;
import java.util.Map;

class HeadsetNetworkReceiver extends BroadcastReceiver {
    final LiveActivity activity;

    HeadsetNetworkReceiver(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.HEADSET_PLUG".equals(intent.getAction())) {
            // Headset broadcasts without a state extra are ignored entirely, so no action is
            // logged for them.
            if (intent.hasExtra("state")) {
                // 1:插入 2:未插入 0:其他状态
                int state = 1;
                // The raw extra is remapped: 0 gives code 2 and 1 keeps code 1, while any other
                // value, such as 2, gives code 0, so the reported v1 is never the raw extra.
                if (intent.getIntExtra("state", 0) == 0) {
                    LiveLog.e("耳机未插入");
                    state = 2;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    LiveLog.e("耳机插入");
                } else {
                    state = 0;
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("v1", String.valueOf(state));
                EventLogger.logUserAction(activity.getApplicationContext(), "101251", params);
            }
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            NetworkDiagnose.logConnectivity(context, intent);
            if (NetworkUtils.isNetworkAvailable(activity.getApplicationContext())) {
                LiveLog.e("网络恢复可用");
            } else {
                LiveLog.e("网络不可用了");
            }
        }
    }
}
