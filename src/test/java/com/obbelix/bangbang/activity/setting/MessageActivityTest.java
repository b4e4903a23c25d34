package com.obbelix.bangbang.activity.setting;

import android.widget.ListView;
import android.widget.TextView;

import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.CoverActivityTest;
import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.data.MessageDao;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.push.Message;
import com.obbelix.bangbang.testing.FakeServer;
import com.obbelix.bangbang.testing.Screens;
import com.obbelix.bangbang.views.ObbelixDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

	@Rule
	public Screens screens = new Screens();

	/** Two notices as the push service stores them: the newer one unread. */
	@Before
	public void pushed() throws Exception {
		CoverActivityTest.logIn("u-msg");
		MessageDao.getInstance().insertMessage(GsonHelper.getInstance().fromJson(
				"{\"noticeId\":\"m1\",\"title\":\"期中考试\",\"content\":\"下周一考试\",\"status\":1,\"createTime\":1400000000}",
				Message.class));
		MessageDao.getInstance().insertMessage(GsonHelper.getInstance().fromJson(
				"{\"noticeId\":\"m2\",\"title\":\"新活动\",\"content\":\"分享领课时\",\"status\":0,\"createTime\":1500000000}",
				Message.class));
	}

	@After
	public void clear() {
		MessageDao.getInstance().deleteMessage("m1");
		MessageDao.getInstance().deleteMessage("m2");
		UserSession.logout();
		UserSession.clearSession();
	}

	@Test
	public void readMessagesNewestFirst() {
		MessageActivity activity = screens.open(MessageActivity.class);
		ListView list = activity.findViewById(R.id.message_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("新活动", title(list, 0));
		assertEquals("期中考试", title(list, 1));
		assertEquals(0, MessageDao.getInstance().getUnreadCount());
	}

	@Test
	public void longPressDeletesAMessage() {
		MessageActivity activity = screens.open(MessageActivity.class);
		ListView list = activity.findViewById(R.id.message_list);
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 2);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.obbelix_dialog_confirm).performClick();
		FakeServer.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("期中考试", title(list, 0));
		assertEquals("消息已删除", FakeServer.lastToast());
		assertEquals(1, MessageDao.getInstance().loadMessages().size());
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getAdapter().getView(position, null, list)
				.findViewById(R.id.skin_message_item_title)).getText().toString();
	}
}
