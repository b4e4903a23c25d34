/*
 * Handles the action button of one theme item by the theme's current status, which it also
 * advances. NONE or UPDATE starts a download into the skin manager's temp path and shows the
 * progress ring. DOWNLOADED applies the skin through a ThemeApplyCallback, and DOWNLOADING or
 * UPDATING cancels the running download by its stored task id. Progress and completion arrive
 * later through ThemeDownloadReceiver, which reads the status and task id set here.
 */
package com.obbelix.bangbang.activity.setting;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obbelix.bangbang.common.EventLogger;
import com.obbelix.bangbang.model.Theme;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.utils.DownloadHandler;
import com.obbelix.bangbang.views.CircleProgressBar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ThemeClickListener implements View.OnClickListener
{
	final SettingThemeActivity activity;
	private final CircleProgressBar progressBar;
	private final View maskView;
	private final Button button;
	private final TextView textView;
	private final Theme theme;
	private final List themeViews;

	ThemeClickListener(SettingThemeActivity activity,
					   Theme theme,
					   CircleProgressBar progressBar,
					   View maskView,
					   Button button,
					   TextView textView,
					   List themeViews) {
		this.activity = activity;
		this.theme = theme;
		this.progressBar = progressBar;
		this.maskView = maskView;
		this.button = button;
		this.textView = textView;
		this.themeViews = themeViews;
	}

	@Override
	public void onClick(View v)
	{
		// compareTo on an enum is 0 only for the same constant, so these checks are plain
		// equality; APPLYED and any other status fall through and do nothing.
		if (Theme.ThemeStatus.NONE.compareTo(theme.getStatus()) == 0
				|| Theme.ThemeStatus.UPDATE.compareTo(theme.getStatus()) == 0) {
			progressBar.setVisibility(View.VISIBLE);
			maskView.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			String path = SkinManager.getInstance(activity.getApplicationContext()).getTempPath(theme.getId(), theme.getVersion());
			button.setText("取消");
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Checked before the status is overwritten: NONE becomes DOWNLOADING and UPDATE
			// becomes UPDATING, which is how the receiver later tells a fresh download from an
			// update.
			if (Theme.ThemeStatus.NONE.compareTo(theme.getStatus()) == 0) {
				theme.setStatus(Theme.ThemeStatus.DOWNLOADING);
			} else {
				theme.setStatus(Theme.ThemeStatus.UPDATING);
			}
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("v1", theme.getId());
			EventLogger.logUserAction(activity.getApplicationContext(), "101150", maps);
			String taskId = DownloadHandler.download(theme.getDownloadUrl(), path, true);
			// Saving the task id is what makes a later click able to cancel this download.
			theme.setTaskId(taskId);
		} else if (Theme.ThemeStatus.DOWNLOADED.compareTo(theme.getStatus()) == 0) {
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("v1", theme.getId());
			EventLogger.logUserAction(activity.getApplicationContext(), "101151", maps);
			SkinManager.getInstance(activity.getApplicationContext()).applySkin(theme.getId(), new ThemeApplyCallback(this, theme, button, textView, themeViews));
		} else if (Theme.ThemeStatus.DOWNLOADING.compareTo(theme.getStatus()) == 0
				|| Theme.ThemeStatus.UPDATING.compareTo(theme.getStatus()) == 0) {
			DownloadHandler.cancelDownload(theme.getTaskId());
			// Disables the clicked view; the stop broadcast handler re-enables the item's button
			// once the download ends.
			v.setEnabled(false);
		}
	}
}
