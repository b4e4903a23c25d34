/*
 * Handles the password check on the phone binding screen by setting
 * BindPhoneActivity.passwordVerified and moving to the phone step only on a match. The BBObject
 * overload casts a successful response to CheckPassword and reads its check result, and the
 * VolleyError overload treats any network error as a failed check.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.CheckPassword;
import com.obbelix.util.ToastUtil;

class BindPhoneCheckListener implements com.android.volley.n.a<BBObject> {

    final BindPhoneActivity activity;

    BindPhoneCheckListener(final BindPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(final BBObject response) {
        // A null response changes nothing, so passwordVerified keeps its previous value.
        if (response != null) {
            if (response.isSuccess()) {
                final CheckPassword result = (CheckPassword) response;
                final int status = result.getCheckResult();
                // Only a check result of 1 counts as a match; any other value, e.g. 0, keeps the
                // user on the password step with an error toast.
                if (status == 1) {
                    activity.passwordVerified = true;
                    activity.showPhoneStep();
                } else {
                    activity.passwordVerified = false;
                    ToastUtil.showToast(activity.getApplicationContext(), activity.getString(R.string.tips_password_erroe));
                }
            } else {
                activity.passwordVerified = false;
                ToastUtil.showToast(activity.getApplicationContext(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        activity.passwordVerified = false;
        ToastUtil.showToast(activity.getApplicationContext(), error.getMessage());
    }

    @Override
    public void a() {

    }
}
