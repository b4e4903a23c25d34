/*
 * Handles the password change from PasswordEditActivity. On success it stores the new password
 * through UserSession.saveTicket, sets the user_login_password_is_obbelix flag in user_prefs to
 * false and closes the screen; on failure it shows the server's message. Both response overloads
 * dismiss the loading indicator that the no-argument a() shows.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.util.ToastUtil;

class PasswordUpdateListener implements com.android.volley.n.a<BBObject> {

    private final String password;
    final PasswordEditActivity activity;

    PasswordUpdateListener(final PasswordEditActivity activity, final String password) {
        this.activity = activity;
        this.password = password;
    }

    @Override
    public void a(final BBObject response) {
        if (response != null) {
            if (response.isSuccess()) {
                UserSession.saveTicket(password);
                SharedPrefs.putBoolean("user_prefs", "user_login_password_is_obbelix", false);
                ToastUtil.showToast(activity.getApplicationContext(), R.string.password_update_success);
                activity.finish();
            } else {
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
        // Runs for every response, including null, and after finish() on success.
        activity.dismissLoading();
    }

    @Override
    public void a(final VolleyError error) {
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
        activity.dismissLoading();
    }

    @Override
    public void a() {
        if (!activity.hasBeenDestroyed()) {
            activity.showLoading();
        }
    }
}
