package com.obbelix.bangbang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the focus to the new password field once the SMS code is complete.
 */
class ResetVerifyWatcher implements TextWatcher {

    final ResetPasswordActivity activity;

    ResetVerifyWatcher(final ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            activity.passwordEdit.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
