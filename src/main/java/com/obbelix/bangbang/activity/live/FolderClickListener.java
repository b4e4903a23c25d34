package com.obbelix.bangbang.activity.live;

import android.view.View;

/**
 * Opens or closes the camera and cancel panels; an opened panel closes itself after 3 s.
 */
class FolderClickListener implements View.OnClickListener {
    final LiveActivity activity;

    FolderClickListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.togglePanel(3000);
    }
}
