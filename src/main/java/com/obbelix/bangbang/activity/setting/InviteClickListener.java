/*
 * Handles clicks on the invite screen according to the hotspot state: a running hotspot has its
 * details shown, otherwise starting it is requested.
 */
package com.obbelix.bangbang.activity.setting;

import android.view.View;

class InviteClickListener implements View.OnClickListener {
    final InviteActivity activity;

    InviteClickListener(InviteActivity inviteActivity) {
        this.activity = inviteActivity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.hotspotEnabled) {
            this.activity.showHotspotInfo();
        } else {
            this.activity.startHotspot();
        }
    }
}
