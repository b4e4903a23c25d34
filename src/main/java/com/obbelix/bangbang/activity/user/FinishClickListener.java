/*
 * Click handler that closes TransCamActivity when its view is tapped, without setting a result.
 */
package com.obbelix.bangbang.activity.user;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    FinishClickListener(TransCamActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

    private final TransCamActivity activity;
}
