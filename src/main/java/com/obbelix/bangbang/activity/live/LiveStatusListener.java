package com.obbelix.bangbang.activity.live;

import android.os.Message;

import com.cmread.xueba.R;
import com.obbelix.bangbang.live.LiveManager;

/**
 * Tells the user when the explanation is paused (during a phone call) and when it goes on.
 * Called on any thread, so it only posts to the page's handler.
 */
class LiveStatusListener implements LiveManager.StatusListener {
    final LiveActivity activity;
    private LiveManager.LiveStatus lastStatus;

    LiveStatusListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStatusChanged(LiveManager.LiveStatus status) {
        if (LiveManager.LiveStatus.PAUSE.compareTo(status) == 0) {
            Message msg = activity.handler.obtainMessage(12001);
            msg.obj = activity.getString(R.string.live_paused);
            activity.handler.sendMessage(msg);
        } else if (lastStatus != null && LiveManager.LiveStatus.PAUSE.compareTo(lastStatus) == 0) {
            activity.handler.sendEmptyMessage(12002);
        }
        lastStatus = status;
    }
}
