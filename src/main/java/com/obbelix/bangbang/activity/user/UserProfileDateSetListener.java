/*
 * Stores the birth date chosen in UserProfileActivity's picker as epoch seconds, shows it
 * formatted, and submits it only when it differs from the value kept in the view's tag.
 */
package com.obbelix.bangbang.activity.user;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.obbelix.util.StringUtils;

import java.util.Calendar;

/**
 * 设置生日
 */
class UserProfileDateSetListener implements DatePickerDialog.OnDateSetListener {

    final UserProfileActivity activity;

    UserProfileDateSetListener(final UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        // Calendar.getInstance() starts at the current moment, so its time of day stays in the
        // stored seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, monthOfYear);
        c.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        activity.birthDateSeconds = c.getTimeInMillis() / 1000;
        activity.birthDateView.setText(StringUtils.formatDate(c.getTimeInMillis()));
        // The tag holds the last submitted seconds; the Long is unboxed, so this compares values,
        // and an equal value is not submitted again.
        if ((Long) (activity.birthDateView.getTag()) != activity.birthDateSeconds) {
            activity.birthDateView.setTag(activity.birthDateSeconds);
            activity.submitBirthDate();
        }
    }
}
