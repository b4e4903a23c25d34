/*
 * Keeps the theme list in step with download broadcasts, matching each broadcast to theme items by
 * download URL through the Theme held as each view's tag. A downloading broadcast moves a NONE or
 * UPDATE theme into its running state, stores the task id and shows progress. A stopped broadcast
 * either rolls the item back after a cancel or error, or on completion moves the file from the
 * temp path to the skin path and sets the item's next state.
 */
package com.obbelix.bangbang.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.cmread.xueba.R;
import com.obbelix.bangbang.model.Theme;
import com.obbelix.bangbang.skin.SkinManager;
import com.obbelix.bangbang.utils.DownloadHandler;
import com.obbelix.bangbang.views.CircleProgressBar;
import com.obbelix.util.ToastUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

class ThemeDownloadReceiver extends BroadcastReceiver
{
	final SettingThemeActivity activity;

	ThemeDownloadReceiver(SettingThemeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (intent.getAction().equals("com.obbelix.bangbang.broadcast.download.downloading")) {
			String taskId = intent.getStringExtra("param_task_id");
			String url = intent.getStringExtra("param_url");
			// Percent defaults to 0 when the extra is missing; broadcasts without a URL are
			// ignored.
			int percent = intent.getIntExtra("param_percent", 0);
			if (null != url) {
				int count = activity.themeViews.size();
				for (int i = 0; i < count; i++) {
					View view = activity.themeViews.get(i);
					if (null != view) {
						Theme theme = (Theme) view.getTag();
						if (null != theme && url.equals(theme.getDownloadUrl())) {
							// Only NONE and UPDATE are advanced, so repeated progress broadcasts
							// leave a running state as it is while still refreshing the bar.
							if (Theme.ThemeStatus.UPDATE.compareTo(theme.getStatus()) == 0) {
								theme.setStatus(Theme.ThemeStatus.UPDATING);
							} else if (Theme.ThemeStatus.NONE.compareTo(theme.getStatus()) == 0) {
								theme.setStatus(Theme.ThemeStatus.DOWNLOADING);
							}
							// Storing the task id lets the item's click listener cancel the
							// download later.
							theme.setTaskId(taskId);

							((Button) view.findViewById(R.id.skin_theme_item_opt)).setText("取消");
							((Button) view.findViewById(R.id.skin_theme_item_opt)).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
							CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.skin_theme_item_progressbar);
							View mask = view.findViewById(R.id.theme_download_mask);
							progressBar.setVisibility(View.VISIBLE);
							mask.setVisibility(View.VISIBLE);
							progressBar.setProgress(percent);
						}
					}
				}
			}
		} else if (intent.getAction().equals("com.obbelix.bangbang.broadcast.download.stoped")) {
			String url = intent.getStringExtra("param_url");
			String sStatus = intent.getStringExtra("param_status");
			// A missing status extra is treated as a cancel.
			DownloadHandler.DownloadStatus status = DownloadHandler.DownloadStatus.CANCELED;
			if (null != sStatus) {
				status = DownloadHandler.DownloadStatus.valueOf(sStatus);
			}
			CircleProgressBar progressBar = null;
			Button button = null;
			View mask = null;
			Theme theme = null;
			if (null != url) {
				int count = activity.themeViews.size();
				// The loop does not stop at a match, so if several items share the URL the last
				// one is used.
				for (int i = 0; i < count; i++) {
					View view = activity.themeViews.get(i);
					if (null != view) {
						Theme theThm = (Theme) view.getTag();
						if (null != theThm && url.equals(theThm.getDownloadUrl())) {
							theme = theThm;
							progressBar = (CircleProgressBar) view.findViewById(R.id.skin_theme_item_progressbar);
							button = (Button) view.findViewById(R.id.skin_theme_item_opt);
							mask = view.findViewById(R.id.theme_download_mask);
						}
					}
				}
				if (null != progressBar && null != button) {
					switch (status) {
						case CANCELED:
						case ERROR:
						case NO_NETWORK:
							// A cancel shows no toast; network errors and general errors share one
							// message.
							if (status == DownloadHandler.DownloadStatus.NO_NETWORK || status == DownloadHandler.DownloadStatus.ERROR) {
								ToastUtil.showToast(activity.getApplicationContext(), "\u7f51\u7edc\u88ab\u4f5c\u4e1a\u4e0b\u762b\u75ea\u565c\uff0c\u5feb\u68c0\u67e5\u4e00\u4e0b\u3002");
							}
							if (null != theme) {
								// A fresh download that stopped goes back to NONE with its
								// per-name label from themeLabels and the download icon; an
								// interrupted update goes back to UPDATE.
								if (Theme.ThemeStatus.DOWNLOADING.compareTo(theme.getStatus()) == 0) {
									theme.setStatus(Theme.ThemeStatus.NONE);
									button.setText((CharSequence) activity.themeLabels.get(theme.getName()));
									button.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.skin_setting_skindownload_icn), null, null, null);
									mask.setVisibility(View.GONE);
								} else {
									theme.setStatus(Theme.ThemeStatus.UPDATE);
									button.setText("更新");
									mask.setVisibility(View.GONE);
									button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
								}
							}
							progressBar.setProgress(0);
							progressBar.setVisibility(View.GONE);
							// Re-enables the button in every rollback case.
							button.setEnabled(true);
							break;
						case COMPLETED:
							if (null != theme) {
								String from = SkinManager.getInstance(activity.getApplicationContext()).getTempPath(theme.getId(), theme.getVersion());
								String to = SkinManager.getInstance(activity.getApplicationContext()).getSkinPath(theme.getId(), theme.getVersion());
								File fromFile = new File(from);
								File toFile = new File(to);
								// renameTo can fail, for example across file systems. The fallback
								// replaces any existing target with a copy and then deletes the
								// temp file, and an IOException here is only logged.
								if (!fromFile.renameTo(toFile)) {
									try {
										FileUtils.deleteQuietly(toFile);
										FileUtils.copyFile(fromFile, toFile);
										FileUtils.deleteQuietly(fromFile);
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
								// If the installed version is still below the theme's version
								// after the move, the item offers the update again; for example,
								// installed 2 against theme version 3 gives UPDATE.
								if (SkinManager.getInstance(activity.getApplicationContext()).getInstalledVersion(theme.getId()) < theme.getVersion()) {
									theme.setStatus(Theme.ThemeStatus.UPDATE);
									progressBar.setVisibility(View.GONE);
									mask.setVisibility(View.GONE);
									button.setEnabled(true);
									button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
									button.setText("更新");
								} else {
									if (Theme.ThemeStatus.UPDATING.compareTo(theme.getStatus()) == 0) {
										theme.setStatus(Theme.ThemeStatus.DOWNLOADED);
										// An update to the skin in use is applied at once by
										// clicking the item's button programmatically after its
										// status is DOWNLOADED. The return skips the UI reset
										// below, leaving it to whatever that click does.
										if (SkinManager.getInstance(activity.getApplicationContext()).getCurrentSkin().equals(theme.getId())) {
											button.performClick();
											return;
										}
									} else {
										theme.setStatus(Theme.ThemeStatus.DOWNLOADED);
									}

									// Every other completion hides the progress ring and mask and
									// shows the final label on the re-enabled button.
									progressBar.setVisibility(View.GONE);
									mask.setVisibility(View.GONE);
									button.setEnabled(true);
									button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
									button.setText("使用");
								}
							}
							break;
					}
				}
			}
		}
	}
}
