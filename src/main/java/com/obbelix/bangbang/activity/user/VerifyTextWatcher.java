package com.obbelix.bangbang.activity.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the focus to the password field once the SMS code is complete.
 */
class VerifyTextWatcher implements TextWatcher {

    final RegisterFragment fragment;

    VerifyTextWatcher(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 6) {
            fragment.passwordEdit.requestFocus();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
