/*
 * Handles the reply to the about screen's upgrade check. The no-argument a() toasts that checking
 * has started, and the error overload toasts the error message. The result overload compares the
 * server's version code with the installed one. It then either schedules the upgrade dialog or
 * reports that there is no update.
 */
package com.obbelix.bangbang.activity.setting;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.Upgrade;
import com.obbelix.util.AppInfo;
import com.obbelix.util.ToastUtil;

class UpgradeCallback implements com.android.volley.n.a<BBObject> {
    final AboutActivity activity;

    UpgradeCallback(AboutActivity aboutActivity) {
        this.activity = aboutActivity;
    }

    @Override
    public void a() {
        ToastUtil.showToast(this.activity.getApplicationContext(), R.string.checking_new_version);
    }

    @Override
    public void a(VolleyError volleyError) {
        ToastUtil.showToast(this.activity.getApplicationContext(), volleyError.getMessage());
    }

    @Override
    public void a(BBObject bBObject) {
        if (bBObject != null) {
            Upgrade upgrade = (Upgrade) bBObject;
            // When the server reports no update, nothing further is shown, not even the no-update
            // toast.
            if (upgrade.hasUpdate()) {
                int currentVersion = AppInfo.getVersionCode(this.activity.getApplicationContext());
                // Only a strictly higher code counts: with 12 installed, a server code of 12 gives
                // the no-update toast, while 13 goes on to the dialog.
                if (upgrade.getVersionCode() > currentVersion) {
                    this.activity.downloadType = upgrade.getVersionCode();
                    ToastUtil.cancel(this.activity.getApplicationContext());
                    if (!this.activity.hasBeenDestroyed()) {
                        // The checking toast is cancelled and the dialog is posted 500 ms later on
                        // the main looper; nothing is scheduled once the activity is destroyed.
                        new Handler(this.activity.getMainLooper()).postDelayed(new UpgradeDialogTask(this, upgrade), 500);
                        return;
                    }
                    return;
                }
                ToastUtil.showToast(this.activity.getApplicationContext(), R.string.no_update);
            }
        }
    }
}
