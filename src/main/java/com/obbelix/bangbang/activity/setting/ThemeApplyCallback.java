/*
 * Receives the result of applying a skin theme. On success it saves the theme as the chosen skin,
 * marks it applied, swaps the action button for the label and reloads the list; on failure it
 * toasts the theme name.
 */
package com.obbelix.bangbang.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.model.Theme;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.util.ToastUtil;

import java.util.List;

class ThemeApplyCallback implements SkinManager.SessionListener
{
	final ThemeClickListener owner;
	private final Theme theme;
	private final Button button;
	private final TextView textView;
	private final List themeViews;

	ThemeApplyCallback(ThemeClickListener owner, Theme theme, Button button, TextView textView, List themeViews) {
		this.owner = owner;
		this.theme = theme;
		this.button = button;
		this.textView = textView;
		this.themeViews = themeViews;
	}

	@Override
	public void onComplete()
	{
		AppSettings.setSkinTheme(theme.getId());
		theme.setStatus(Theme.ThemeStatus.APPLYED);
		button.setVisibility(View.GONE);
		textView.setVisibility(View.VISIBLE);
		// Reruns the theme list task on the activity's current themes with its refresh flag set.
		new ThemeListLoadTask(owner.activity, true).executeCompat(owner.activity.themes);
		if (null != owner.activity.previewView) {
			// The skin refresh of the screen waits 100 ms and is skipped when there is no preview
			// view.
			owner.activity.previewView.postDelayed(new ThemeApplyRefresher(this), 100);
		}
	}

	@Override
	public void onFail() {
		ToastUtil.showToast(owner.activity.getApplicationContext(), theme.getName()+"皮肤设置失败");
	}
}
