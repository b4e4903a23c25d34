package com.obbelix.bangbang.activity.live;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;

/**
 * Moves the panels with the spring.
 */
class PanelSpringListener extends SimpleSpringListener {
    final LiveActivity activity;

    PanelSpringListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        activity.updatePanels((float) spring.getCurrentValue());
    }
}
