/*
 * Click handler that simply closes BuyClassPayResultActivity.
 */
package com.obbelix.bangbang.activity.pay;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BuyClassPayResultActivity activity;

    FinishClickListener(BuyClassPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        activity.finish();
    }
}
