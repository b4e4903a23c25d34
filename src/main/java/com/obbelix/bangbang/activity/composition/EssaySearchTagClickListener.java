package com.obbelix.bangbang.activity.composition;

import android.view.View;

import com.obbelix.bangbang.common.EventLogger;

/**
 * Searches the keyword bound to one tag of the activity's tag adapter when that tag is tapped,
 * then logs a user action event with a fixed code through EventLogger.
 */
class EssaySearchTagClickListener implements View.OnClickListener {
    final EssaySearchActivity.TagAdapter owner;
    private final String item;

    EssaySearchTagClickListener(EssaySearchActivity.TagAdapter owner, String item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.owner.activity.searchKeyword(this.item);
        EventLogger.logUserAction(this.owner.activity.getApplicationContext(), "101175", null);
    }
}
