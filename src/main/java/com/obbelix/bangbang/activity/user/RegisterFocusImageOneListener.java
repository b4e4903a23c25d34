/*
 * Sets RegisterFragment's mascot image to register_baozi_1 when the attached view gains focus;
 * losing focus leaves the image as it is.
 */
package com.obbelix.bangbang.activity.user;

import android.view.View;

import com.cmread.xueba.R;

class RegisterFocusImageOneListener implements View.OnFocusChangeListener {

    final RegisterFragment fragment;

    RegisterFocusImageOneListener(final RegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            fragment.mascotImage.setImageResource(R.drawable.register_baozi_1);
        }
    }
}
