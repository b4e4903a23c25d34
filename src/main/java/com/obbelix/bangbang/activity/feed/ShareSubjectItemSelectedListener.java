/*
 * Both selection callbacks are empty, so this listener changes nothing when the selection moves or
 * clears.
 */
package com.obbelix.bangbang.activity.feed;

import android.view.View;
import android.widget.AdapterView;

class ShareSubjectItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final ShareSubjectDialogActivity activity;

    ShareSubjectItemSelectedListener(ShareSubjectDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
