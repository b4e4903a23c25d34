/*
 * Handles a pick in the gender dialog. The picked index is stored as the gender string and shown
 * through Gender's matching label, and then the save state is refreshed. For example, index 1 is
 * stored as "1".
 */
package com.obbelix.bangbang.activity.user;

import android.content.DialogInterface;

import com.obbelix.bangbang.model.Gender;

class GenderSelectListener implements DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        activity.gender = String.valueOf(which);
        activity.genderText.setText(Gender.fromId(which).getResId());
        activity.refreshSaveState();
    }

    private final UserProfileActivity activity;

    GenderSelectListener(UserProfileActivity activity) {
        this.activity = activity;
    }
}
