/*
 * Handles a tap on a theme item: it marks the item as the only selected one and opens the
 * thumbnail screen with the theme's thumbnail URLs.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.Intent;
import android.view.View;

import com.obbelix.bangbang.model.Theme;
import com.obbelix.util.ToastUtil;

class ThemeItemClickListener implements View.OnClickListener
{
	private final Theme theme;
	final SettingThemeActivity activity;

	ThemeItemClickListener(SettingThemeActivity activity, Theme theme) {
		this.activity = activity;
		this.theme = theme;
	}

	@Override
	public void onClick(View v) {
		// disableThemes runs only when the item was not already selected.
		if (!v.isSelected()) {
			activity.disableThemes(theme.getThumbnailUrls());
		}

		int count = activity.themeViews.size();
		for (int i=0;i<count;i++) {
			View view = activity.themeViews.get(i);
			if (null != view) {
				view.setSelected(false);
			}
		}

		v.setSelected(true);

		// Selection changes even on a fast double click; only the screen launch is skipped.
		if (!ToastUtil.isFastDoubleClick()) {
			Intent intent = new Intent(activity, SettingThemeThumbActivity.class);
			intent.putExtra("thumbnail_url_strings", theme.getThumbnailUrls());
			activity.startActivity(intent);
		}
	}
}
