/*
 * Refreshes parts of SettingFragment on broadcasts, and any other action is ignored. Message
 * updates refresh messages, the third-party share switch action refreshes the switch, and the
 * setting tab red-point action refreshes that red point. MainBroadcastReceiver also handles these
 * actions for the activity's own tabs.
 */
package com.obbelix.bangbang.activity.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SettingBroadcastReceiver extends BroadcastReceiver {

    final SettingFragment fragment;

    SettingBroadcastReceiver(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.obbelix.bangbang.broadcast.update_message")) {
            fragment.refreshMessage();
        } else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.thirdparty_share_switch")) {
            fragment.refreshShareSwitch();
        } else if(intent.getAction().equals("com.obbelix.bangbang.broadcast.setting_tabbar_red_point")){
            fragment.refreshSettingRedPoint();
        }
    }
}
