/*
 * Recomputes theme states in the task's background step, then stores the resulting list on the
 * activity and rebuilds its item views.
 */
package com.obbelix.bangbang.activity.setting;

import com.obbelix.bangbang.model.Theme;
import com.obbelix.util.ExecutorAsyncTask;

import java.util.List;

class ThemeListLoadTask extends ExecutorAsyncTask<List<Theme>, Void, List<Theme>>
{
	final SettingThemeActivity activity;
	private final boolean forceReload;

	ThemeListLoadTask(SettingThemeActivity activity, boolean refresh) {
		this.activity = activity;
		forceReload = refresh;
	}

	@Override
	protected List<Theme> doInBackground(List<Theme>... params) {
		// Uses only the first argument, so the task must be executed with one theme list.
		return activity.updateThemeStates(params[0], forceReload);
	}

	@Override
	protected void onPostExecute(List<Theme> list) {
		activity.themes = list;
		activity.displayThemeItems(activity.buildThemeItems(list));
	}
}
