package com.obbelix.bangbang.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.share.config.ShareTargetFactory;
import com.obbelix.bangbang.testing.FakeServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The share sheet as a user works it, and the share clients the test phone has. */
public class ShareSheets {

	public static final String QQ = "com.tencent.mobileqq";
	public static final String WECHAT = "com.tencent.mm";
	public static final String WEIBO = "com.sina.weibo";

	/** Makes a share client look installed on the phone (each test starts with none). */
	public static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The channel titles the sheet shows, in order. */
	public static List<String> channels(BottomShareDialog sheet) {
		FakeServer.idle();
		GridView grid = (GridView) sheet.findViewById(R.id.skin_share_dialog_grid);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			titles.add(((TextView) grid.getChildAt(i).findViewById(R.id.skin_share_dialog_item_title)).getText().toString());
		}
		return titles;
	}

	/** Taps the channel with this title, a moment after any earlier tap. */
	public static void tap(BottomShareDialog sheet, String title) {
		int position = channels(sheet).indexOf(title);
		if (position < 0) {
			fail(title + " is not on the sheet");
		}
		FakeServer.idleFor(1000);
		GridView grid = (GridView) sheet.findViewById(R.id.skin_share_dialog_grid);
		View item = grid.getChildAt(position);
		grid.performItemClick(item, position, position);
	}

	/** The next screen started, which must be this one. */
	public static Intent started(Class<? extends Activity> screen) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
		return next;
	}

	/** Starts the share screen the last tap asked for, as the system would. */
	public static <T extends Activity> ActivityController<T> open(Class<T> screen) {
		return Robolectric.buildActivity(screen, started(screen)).setup();
	}

	/** Drops the platforms and pending share requests a test left behind, and the clients it installed. */
	public static void reset() {
		ShareTargetFactory.clear();
		for (String client : new String[] {QQ, WECHAT, WEIBO}) {
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(client);
		}
	}
}
