/*
 * Button handler for the share-reward dialog that only dismisses it. ShareRewardListener also
 * registers a RewardDismissListener on that dialog, so this tap leads on to storing the result and
 * finishing.
 */
package com.obbelix.bangbang.share;

import android.content.DialogInterface;

class RewardDialogClickListener implements DialogInterface.OnClickListener {
    final ShareRewardListener listener;

    RewardDialogClickListener(ShareRewardListener lis) {
        listener = lis;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
