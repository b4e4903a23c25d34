package com.obbelix.bangbang.activity.act;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CommonInvokerActivity;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The activity list page, an activity page opened from it, and an image picked for a page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActiveActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	/** The phone's gallery: each picked item's file path is the last segment of its uri. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
			cursor.addRow(new Object[] {"/sdcard/DCIM/" + uri.getLastPathSegment()});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private ActiveActivity openList() {
		server.answer("1000090", "{\"statusCode\":0,\"url\":\"" + server.url() + "acts\"}");
		return screens.open(ActiveActivity.class);
	}

	private static WebView web(Activity activity, int id) {
		return (WebView) activity.findViewById(id);
	}

	@Test
	public void openTheListThenAnActivityPage() {
		ActiveActivity activity = openList();
		WebView list = web(activity, R.id.active_webView);
		String page = server.url() + "acts";
		FakeServer.waitFor(() -> page.equals(shadowOf(list).getLastLoadedUrl()));

		String link = "migu://xuebajun?view=activity&actId=a7&title=" + Uri.encode("春游")
				+ "&url=" + Uri.encode(server.url() + "act7");
		assertTrue(shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, link));
		Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// the app is running, so its link handler opens the page at once
		CommonInvokerActivity.handleViewUri(view.getData(), activity);

		ActivityEntryActivity entry = screens.open(ActivityEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("春游", ((TextView) entry.findViewById(R.id.skin_titlebar_title)).getText().toString());
		assertEquals(server.url() + "act7", shadowOf(web(entry, R.id.skin_activity_webview)).getLastLoadedUrl());
	}

	@Test
	public void failedListOffersARetry() {
		server.answer("1000090", new MockResponse().setResponseCode(500));
		server.answer("1000090", "{\"statusCode\":0,\"url\":\"" + server.url() + "acts\"}");
		ActiveActivity activity = screens.open(ActiveActivity.class);
		View retry = activity.findViewById(R.id.active_no_network_layout);
		FakeServer.waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, web(activity, R.id.active_webView).getVisibility());

		retry.performClick();
		WebView list = web(activity, R.id.active_webView);
		FakeServer.waitFor(() -> (server.url() + "acts").equals(shadowOf(list).getLastLoadedUrl()));
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(View.GONE, retry.getVisibility());
	}

	/** The page asks for a file; the user picks the gallery item; returns what the page got. */
	private AtomicReference<Uri[]> pick(String item) {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		ActiveActivity activity = openList();
		AtomicReference<Uri[]> picked = new AtomicReference<>(new Uri[0]);
		WebView list = web(activity, R.id.active_webView);
		shadowOf(list).getWebChromeClient().onShowFileChooser(list,
				(ValueCallback<Uri[]>) picked::set, null);
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10001, chooser.requestCode);
		Intent request = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/*", request.getType());
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery/" + item)));
		return picked;
	}

	@Test
	public void pickAnImageForThePage() {
		Uri[] picked = pick("spring.jpg").get();
		assertEquals(1, picked.length);
		assertEquals("file:///sdcard/DCIM/spring.jpg", picked[0].toString());
	}

	@Test
	public void onlyPngOrJpgCanBePicked() {
		assertNull(pick("spring.gif").get());
		assertEquals("上传的图片仅支持png或jpg格式", FakeServer.lastToast());
	}
}
