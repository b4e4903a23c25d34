package com.obbelix.bangbang.activity.composition;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.ClipBuilder;
import com.obbelix.bangbang.model.Clip;
import com.obbelix.bangbang.model.EssayDetailBean.EssayContent;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.service.HeartBeatService;
import com.obbelix.bangbang.share.model.ShareItem;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My clips: listed from the phone, shared, removed on the server, and synced from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ClipsActivityTest {

	@Rule
	public FakeServer server = new FakeServer();

	@Rule
	public Screens screens = new Screens();

	@Before
	public void logIn() {
		UserProfile profile = new UserProfile();
		profile.setUid("u8");
		UserSession.setCurrentProfile(profile);
		// the app's database outlives a test
		ClipBuilder.getInstance().deleteByType(1);
		ClipBuilder.getInstance().deleteByType(2);
	}

	@After
	public void logOut() {
		UserSession.logout();
	}

	private static void keep(String essayId, int paragraph, String text, long time) {
		Clip clip = new Clip();
		clip.setEssayId(essayId);
		clip.setEssayTitle("作文" + essayId);
		clip.setParagraph(paragraph);
		clip.setContents(Collections.singletonList(new EssayContent(text)));
		clip.setCreateTime(time);
		clip.setType(2);
		ClipBuilder.getInstance().addClip(clip);
	}

	/** The clips page's list once it shows the given number of clips (pages lay out frame by frame). */
	private static ListView paragraphList(ClipsActivity activity, int shown) {
		FakeServer.waitFor(() -> {
			FakeServer.idleFor(20);
			View page = activity.clipsFragment.getView();
			return page != null && ((ListView) page.findViewById(R.id.clips_listview)).getChildCount() == shown + 1;
		});
		return (ListView) activity.clipsFragment.getView().findViewById(R.id.clips_listview);
	}

	private static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void listShareAndRemoveAClip() {
		keep("e1", 1, "冰雪融化了。", 1);
		keep("e2", 3, "小草发芽了。", 2);
		ClipsActivity activity = screens.open(ClipsActivity.class);
		ListView list = paragraphList(activity, 2);
		assertEquals("小草发芽了。", ((TextView) list.getChildAt(0).findViewById(R.id.clip_content)).getText());

		list.performItemClick(list.getChildAt(0), 0, 0);
		list.getChildAt(0).findViewById(R.id.clip_share).performClick();
		assertTrue(activity.shareDialog.isShowing());
		GridView channels = (GridView) activity.shareDialog.findViewById(R.id.skin_share_dialog_grid);
		assertTrue(channels.getAdapter().getCount() > 0);
		assertEquals("小草发芽了。", ((ShareItem) channels.getAdapter().getItem(0)).getShareContent());
		activity.shareDialog.cancel();

		server.answerWhen("", "type", "2", "{\"statusCode\":0}");
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.getChildAt(0).findViewById(R.id.clip_remove).performClick();
		Map<String, String> form = FakeServer.form(server.take("", "type", "2"));
		assertEquals("[{\"essayId\":\"e2\",\"paragraph\":3}]", form.get("clips"));
		paragraphList(activity, 1);
		assertEquals("已删除", FakeServer.lastToast());
		Intent sync;
		while ((sync = nextService()) != null
				&& !"task_type_clips_paragraph".equals(sync.getStringExtra("task_type"))) {
			// the page asked for a sync of all clips first
		}
		assertEquals(HeartBeatService.class.getName(), sync.getComponent().getClassName());
	}

	@Test
	public void clipsAreSyncedFromTheServer() {
		keep("e1", 1, "只在手机上的旧摘抄。", 1);
		// both syncs succeed together: each reloads the page, and no clip may be listed twice
		server.answerWhen("", "type", "1", "{\"statusCode\":0,\"clips\":[{\"essayId\":\"e8\",\"essayTitle\":\"春天\"}]}");
		server.answerWhen("", "type", "2", "{\"statusCode\":0,\"clips\":[{\"clipId\":\"k9\",\"essayId\":\"e9\","
				+ "\"essayTitle\":\"秋天\",\"paragraph\":2,\"createTime\":5,\"contents\":[{\"content\":\"落叶飘飘。\"}]}]}");
		ClipsActivity activity = screens.open(ClipsActivity.class);
		paragraphList(activity, 1);
		Intent sync = nextService();
		assertEquals("task_type_clips_all", sync.getStringExtra("task_type"));

		server.hold();
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class, sync)
				.create().startCommand(0, 1);
		server.take("", "type", "1");
		assertEquals("1", FakeServer.form(server.take("", "type", "2")).get("page"));
		server.release();
		FakeServer.waitFor(() -> "落叶飘飘。".equals(((TextView) paragraphList(activity, 1).getChildAt(0)
				.findViewById(R.id.clip_content)).getText().toString()));
		assertEquals("e9", ClipBuilder.getInstance().getParagraphClips().get(0).getEssayId());
		service.destroy();
	}

	@Test
	public void aFullPageOfClipsFetchesTheNextPage() {
		StringBuilder clips = new StringBuilder();
		for (int i = 0; i < 50; i++) {
			clips.append(i > 0 ? "," : "").append("{\"essayId\":\"e").append(i).append("\",\"paragraph\":1}");
		}
		server.answerWhen("", "page", "1", "{\"statusCode\":0,\"clips\":[" + clips + "]}");
		server.answerWhen("", "page", "2", "{\"statusCode\":0,\"clips\":[{\"essayId\":\"e50\",\"paragraph\":1}]}");
		ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class,
				new Intent().putExtra("task_type", "task_type_clips_paragraph")).create().startCommand(0, 1);
		server.take("", "page", "2");
		FakeServer.waitFor(() -> ClipBuilder.getInstance().getParagraphClips().size() == 51);
		service.destroy();
	}

	@Test
	public void removalRefusedByTheServerKeepsTheClip() {
		keep("e1", 1, "冰雪融化了。", 1);
		server.answerWhen("", "type", "2", "{\"statusCode\":5,\"msg\":\"删除失败\"}");
		ClipsActivity activity = screens.open(ClipsActivity.class);
		ListView list = paragraphList(activity, 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		list.getChildAt(0).findViewById(R.id.clip_remove).performClick();
		FakeServer.waitFor(() -> "删除失败".equals(FakeServer.lastToast()));
		paragraphList(activity, 1);
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.clip_action_layout).getVisibility());
	}
}
