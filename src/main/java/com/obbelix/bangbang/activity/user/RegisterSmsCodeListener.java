/*
 * Handles the SMS code request on RegisterFragment. On success it shows a toast, starts the resend
 * countdown, and either remembers the number and moves to the verification step or only clears the
 * code field. Status code 3 hands the number to the login page in SMS login mode instead.
 */
package com.obbelix.bangbang.activity.user;

import com.android.volley.VolleyError;
import com.cmread.xueba.R;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.util.ToastUtil;

class RegisterSmsCodeListener implements com.android.volley.n.a<BBObject> {

    private final String phoneNumber;
    /**
     * When true, a successful response clears the code field instead of switching steps.
     */
    private final boolean clearInput;
    final RegisterFragment fragment;

    RegisterSmsCodeListener(final RegisterFragment fragment, final boolean clearInput, final String phoneNumber) {
        this.fragment = fragment;
        this.clearInput = clearInput;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void a(final BBObject response) {
        // A response that arrives after the activity is gone is ignored and leaves the loading
        // indicator untouched.
        if (fragment.isActivityGone()) {
            return;
        }

        fragment.hideLoading();
        if (response != null) {
            if (response.isSuccess()) {
                ToastUtil.showToast(fragment.getActivity(), R.string.verify_num_sended);
                if (!clearInput) {
                    fragment.lastPhone = phoneNumber;
                    fragment.showVerifyStep();
                } else {
                    fragment.verifyEdit.setText(null);
                }
                fragment.startCountdown();
            } else if (response.getStatusCode() == 3) {
                LoginRegisterActivity.setMode(LoginFragment.MODE_SMS_LOGIN);
                LoginRegisterActivity.setPendingPhone(phoneNumber);
                if (fragment.switchPageListener != null) {
                    fragment.switchPageListener.onSwitchPage();
                }
            } else {
                ToastUtil.showToast(fragment.getActivity(), response.getMsg());
            }
        }
    }

    @Override
    public void a(final VolleyError error) {
        if (fragment.isActivityGone()) {
            return;
        }

        fragment.hideLoading();
        ToastUtil.showToast(fragment.getActivity(), error.getMessage());
    }

    @Override
    public void a() {
        fragment.showLoading();
    }
}
