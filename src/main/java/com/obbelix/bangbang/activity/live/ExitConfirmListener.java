package com.obbelix.bangbang.activity.live;

import android.content.DialogInterface;

/**
 * The user confirmed leaving: the order is cancelled or the session ended.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final LiveActivity activity;

    ExitConfirmListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(true);
        activity.exitLive("用户确认退出");
    }
}
