/*
 * Handles taps on ActivityEntryActivity's no-network layout: with a connection it shows the
 * WebView again, and without one it only shows a toast.
 */
package com.obbelix.bangbang.activity.act;

import android.view.View;

import com.cmread.xueba.R;
import com.obbelix.bangbang.utils.NetworkUtils;
import com.obbelix.util.ToastUtil;

class NoNetworkClickListener implements View.OnClickListener {

    final ActivityEntryActivity activity;

    NoNetworkClickListener(ActivityEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean isNetworkAvailable = NetworkUtils.isNetworkAvailable(activity.getApplicationContext());
        if (isNetworkAvailable) {
            // State 0 reloads the page the WebView last loaded rather than making a new request.
            activity.updateViewState(0);
        } else {
            ToastUtil.showToast(activity.getApplicationContext(), R.string.convert_centre_no_network_toast);
        }
    }
}
