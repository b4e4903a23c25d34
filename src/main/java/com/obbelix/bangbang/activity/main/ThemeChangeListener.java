/*
 * Skin-session callback for the main activity: when a skin change completes it reloads the skin
 * and switches to tab 0, and it ignores failures.
 */
package com.obbelix.bangbang.activity.main;

import com.obbelix.bangbang.skin.SkinManager.SessionListener;

class ThemeChangeListener implements SessionListener {
    final ObbelixMainActivity mainActivity;

    ThemeChangeListener(ObbelixMainActivity obbelixMainActivity) {
        this.mainActivity = obbelixMainActivity;
    }

    @Override
    public void onComplete() {
        this.mainActivity.reloadSkin();
        ObbelixMainActivity.showTab(this.mainActivity, 0);
    }

    @Override
    public void onFail() {
    }
}
