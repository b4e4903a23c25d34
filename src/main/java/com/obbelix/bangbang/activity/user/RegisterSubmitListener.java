package com.obbelix.bangbang.activity.user;

import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

/**
 * Registration result. On success the new account logs in at once with the plain password.
 * Loading and network errors are shown as for the SMS code request.
 */
class RegisterSubmitListener extends RegisterSmsCodeListener {

    private final String phone;
    private final String password;

    RegisterSubmitListener(final RegisterFragment fragment, final String phone, final String password) {
        super(fragment, false, phone);
        this.phone = phone;
        this.password = password;
    }

    @Override
    public void a(final BBObject response) {
        if (fragment.isActivityGone()) {
            return;
        }

        fragment.hideLoading();
        if (response != null) {
            if (response.isSuccess()) {
                if (fragment.countdownTimer != null) {
                    fragment.countdownTimer.cancel();
                    fragment.countdownTimer = null;
                }
                // The password was chosen by the user, so PasswordEditActivity may prefill it.
                SharedPrefs.putBoolean("user_prefs", "user_login_password_is_obbelix", true);
                if (fragment.loginListener != null) {
                    fragment.loginListener.onLogin(phone, password, true);
                }
            } else {
                ToastUtil.showToast(fragment.getActivity(), response.getMsg());
            }
        }
    }
}
