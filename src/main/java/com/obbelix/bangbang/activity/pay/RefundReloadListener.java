/*
 * Reload hook for the loading view that calls loadRefundDetail again, which restarts the chain
 * that RefundDetailCallback continues.
 */
package com.obbelix.bangbang.activity.pay;

import com.obbelix.bangbang.views.BeatLoadingView;

class RefundReloadListener implements BeatLoadingView.ReloadListener {

    final ClassRefundActivity activity;

    RefundReloadListener(ClassRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReload() {
        activity.loadRefundDetail();
    }
}
