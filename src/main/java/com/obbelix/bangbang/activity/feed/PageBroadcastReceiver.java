package com.obbelix.bangbang.activity.feed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

/**
 * Reloads the test center list from the local table after a collect or cancel, or after the
 * collections were synced.
 */
class PageBroadcastReceiver extends BroadcastReceiver {
    final TestCenterFragment fragment;

    PageBroadcastReceiver(TestCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Message msg = fragment.handler.obtainMessage(2);
        msg.obj = TestCenterFragment.feedCount;
        fragment.handler.sendMessage(msg);
    }
}
