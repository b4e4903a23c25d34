package com.obbelix.bangbang.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.obbelix.util.StringUtils;

/**
 * Enables submit only for a number that can take the reward: a typed QQ number, or, when the
 * field shows the masked phone number, the account's phone number.
 */
class PhoneTextWatcher implements TextWatcher {

    final ShareRewardActivity activity;

    PhoneTextWatcher(ShareRewardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        boolean valid;
        if (text.contains("*")) {
            // 手机号：显示的是打码后的号码，检查账号的号码
            valid = StringUtils.isMobilePhone(activity.phoneNumber);
        } else {
            // QQ号：5到11位数字，不以0开头
            valid = text.matches("[1-9][0-9]{4,10}");
        }
        activity.submitButton.setEnabled(valid);
    }
}
