package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.cmread.xueba.R;

class VerifyFocusListener implements View.OnFocusChangeListener {

    final ResetPasswordActivity activity;

    VerifyFocusListener(final ResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            activity.mascotImage.setImageResource(R.drawable.register_baozi_1);
        }
    }
}
