/*
 * Dialog click listener that cancels the dialog and opens SchoolActivity for a result with request
 * code 1002, so the choice returns to FeedSearchActivity through its activity result.
 */
package com.obbelix.bangbang.activity.feed;

import android.content.DialogInterface;
import android.content.Intent;

import com.obbelix.bangbang.activity.user.SchoolActivity;

class SchoolSelectListener implements DialogInterface.OnClickListener {
    final FeedSearchActivity activity;

    SchoolSelectListener(FeedSearchActivity feedSearchActivity) {
        activity = feedSearchActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(activity, SchoolActivity.class);
        activity.startActivityForResult(intent, 1002);
    }
}
