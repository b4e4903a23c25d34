/*
 * Re-skins the theme settings screen, then its title bar and loading view when present; it is run
 * with a short delay after a theme is applied.
 */
package com.obbelix.bangbang.activity.setting;

class ThemeApplyRefresher implements Runnable
{
	final ThemeApplyCallback owner;

	ThemeApplyRefresher(ThemeApplyCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.owner.activity.applySkin();
		if (null != owner.owner.activity.titleBar) {
			owner.owner.activity.titleBar.refreshSkin();
		}
		if (null != owner.owner.activity.loadingView) {
			owner.owner.activity.loadingView.refreshSkin();
		}
	}
}
