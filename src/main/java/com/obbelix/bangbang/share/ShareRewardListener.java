/*
 * Handles the reply to ShareRewardActivity's share-reward request and sets the activity's
 * resultCode: -1 (the value of Activity.RESULT_OK) on success, and 1 on a network error or a
 * refused reply. On success, a non-cancelable dialog announces the reward, and tapping its button
 * starts the dismiss chain that stores the result and finishes the activity.
 */
package com.obbelix.bangbang.share;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.views.ObbelixDialog;
import com.obbelix.util.ToastUtil;

class ShareRewardListener implements com.android.volley.n.a<BBObject> {
    final ShareRewardActivity activity;

    ShareRewardListener(ShareRewardActivity act) {
        activity = act;
    }

    @Override
    public void a() {
    }

    @Override
    public void a(VolleyError err) {
        activity.resultCode = 1;
        ToastUtil.showToast(activity.getApplicationContext(), err.getMessage());
    }

    @Override
    public void a(BBObject obj) {
        // A null reply leaves resultCode unchanged.
        if (obj != null)
            if (obj.isSuccess()) {
                activity.resultCode = -1;
                // The dialog is built only while the activity is still alive; otherwise only
                // resultCode changes.
                if (!activity.hasBeenDestroyed()) {
                    activity.dialog = new ObbelixDialog(activity, null, activity.getString(R.string.tips_share_reward_success), true);

                    activity.dialog.show();
                    // Because the dialog is not cancelable, Back cannot close it, so its button is
                    // the way out, and the dismissal triggers RewardDismissListener.
                    activity.dialog.setCancelable(false);
                    activity.dialog.setButtonText(activity.getString(R.string.share_reward_tip_btn));
                    activity.dialog.setButtonClickListener(new RewardDialogClickListener(this));
                    activity.dialog.setOnDismissListener(new RewardDismissListener(this));
                }
            } else {
                activity.resultCode = 1;
                ToastUtil.showToast(activity.getApplicationContext(), obj.getMsg());
            }
    }
}
