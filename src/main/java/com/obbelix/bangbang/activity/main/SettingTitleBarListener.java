/*
 * Title-bar listener for SettingFragment where only the menu button acts; back and the second menu
 * button do nothing.
 */
package com.obbelix.bangbang.activity.main;

import android.content.Intent;
import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.pay.BuyClassActivity;
import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.bangbang.views.ObbelixTitleBarView;
import com.obbelix.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class SettingTitleBarListener implements ObbelixTitleBarView.ObbelixTitleBarListener {

    final SettingFragment fragment;

    SettingTitleBarListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void backListener(View v) {
    }

    @Override
    public void menuListener(View v) {
        if (fragment.isAdded()) {
            // Opening BuyClassActivity needs both a network connection and scoreLoaded, which
            // ScoreCallback sets after a successful score load. If either is missing, the
            // no-network toast is shown, even when the network is up.
            if (NetworkUtils.isNetworkAvailable(fragment.getAppContext()) && fragment.scoreLoaded) {
                EventLogger.logUserAction(fragment.getAppContext(), "101215", null);
                Map<String, String> values = new HashMap<>();
                values.put("v1", "1");
                EventLogger.logUserAction(fragment.getAppContext(), "101404", values);
                // Two user-action events are logged before the activity starts, the second with v1
                // set to "1", and the intent carries activity_from 0.
                Intent intent = new Intent(fragment.getActivity(), BuyClassActivity.class);
                intent.putExtra("activity_from", 0);
                fragment.startActivity(intent);
            } else {
                ToastUtil.showToast(fragment.getAppContext(), R.string.convert_centre_no_network_toast);
            }
        }
    }

    @Override
    public void menu2Listener(View v) {

    }
}
