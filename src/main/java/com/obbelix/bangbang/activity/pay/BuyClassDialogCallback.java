/*
 * Reacts to the ConfigManager result for BuyClassActivity. On success the activity rebuilds its
 * views when its onRefresh returns true, and closes otherwise; on failure it closes.
 */
package com.obbelix.bangbang.activity.pay;

import com.obbelix.bangbang.utils.ConfigManager;

class BuyClassDialogCallback implements ConfigManager.ConfigCallback {
    final BuyClassActivity activity;

    BuyClassDialogCallback(BuyClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        if (activity.onRefresh()) {
            activity.initViews();
        } else {
            activity.finish();
        }
    }

    @Override
    public void onFailure() {
        activity.finish();
    }
}
