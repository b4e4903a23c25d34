package com.obbelix.bangbang.activity.composition;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads the fragment's clips from local storage when a clip sync has finished.
 */
class ClipsChangedReceiver extends BroadcastReceiver {

    final ClipsListFragment fragment;

    ClipsChangedReceiver(ClipsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.handler.sendEmptyMessage(2);
    }
}
