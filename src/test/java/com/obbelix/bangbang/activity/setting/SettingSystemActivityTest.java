package com.obbelix.bangbang.activity.setting;

import android.content.Context;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.CacheDirs;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingSystemActivityTest {

	@Rule
	public Screens screens = new Screens();

	private final Context app = RuntimeEnvironment.getApplication();

	@After
	public void defaults() {
		AppSettings.saveSystemCameraStatus(app, false);
		AppSettings.saveVifiUploadStatus(app, true);
	}

	@Test
	public void changeSettingsAndClearTheCache() throws Exception {
		File cached = new File(CacheDirs.getCacheDirectory(app), "page.json");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[3000]);
		out.close();
		SettingSystemActivity activity = screens.open(SettingSystemActivity.class);
		TextView size = activity.findViewById(R.id.skin_setting_system_cache_size);
		assertEquals(Formatter.formatFileSize(app, 3000), size.getText().toString());

		activity.findViewById(R.id.skin_setting_system_camera).performClick();
		activity.findViewById(R.id.skin_setting_system_wifi).performClick();
		assertTrue(((CheckBox) activity.findViewById(R.id.setting_system_camera_box)).isChecked());
		assertFalse(((CheckBox) activity.findViewById(R.id.setting_system_wifi_box)).isChecked());
		assertTrue(AppSettings.isSystemCameraEnabled(app));
		assertFalse(AppSettings.isVifiUploadEnabled(app));

		activity.findViewById(R.id.skin_setting_system_cache).performClick();
		ObbelixDialog ask = (ObbelixDialog) ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> "缓存已清除".equals(FakeServer.lastToast()));
		assertFalse(cached.exists());
		assertEquals(Formatter.formatFileSize(app, 0), size.getText().toString());
	}
}
