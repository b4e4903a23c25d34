/*
 * Handles the reply to a password reset from ResetPasswordActivity. The no-argument callback shows
 * loading, and an error or a reply dismisses it. A successful reply writes false to the
 * user_login_password_is_obbelix preference, saves a null ticket and closes the screen with
 * RESULT_OK. A failed reply shows the server message.
 */
package com.obbelix.bangbang.activity.user;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class ResetPasswordListener implements com.android.volley.n.a<BBObject> {
    ResetPasswordListener(ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        // The check keeps a loading view from being shown on a screen that has already been
        // destroyed.
        if (!activity.hasBeenDestroyed()) {
            activity.showLoading();
        }
    }

    @Override
    public void a(VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.dismissLoading();
    }

    @Override
    public void a(BBObject bbObject) {
        activity.dismissLoading();
        if (bbObject != null) {
            if (bbObject.isSuccess()) {
                SharedPrefs.putBoolean("user_prefs",
                        "user_login_password_is_obbelix", false);
                UserSession.saveTicket(null);

                ToastUtil.showToast(activity, "密码修改成功");
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(),
                        bbObject.getMsg());
            }
        }
    }

    final ResetPasswordActivity activity;
}
