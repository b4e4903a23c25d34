package com.obbelix.bangbang.data;

import com.obbelix.bangbang.common.UserSession;
import com.obbelix.bangbang.image.GsonHelper;
import com.obbelix.bangbang.model.Comment;
import com.obbelix.bangbang.model.FeedCollect;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.model.SettingBean;
import com.obbelix.bangbang.model.Share;
import com.obbelix.bangbang.model.TestCenterBean;
import com.obbelix.bangbang.model.UploadImageTask;
import com.obbelix.bangbang.model.UserProfile;
import com.obbelix.bangbang.push.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	private static final long NOW = System.currentTimeMillis() / 1000;

	@Before
	public void logIn() {
		UserProfile profile = new UserProfile();
		profile.setUid("dao-user");
		UserSession.setCurrentProfile(profile);
	}

	@After
	public void logOut() {
		UserSession.logout();
	}

	private static <T> T json(String json, Class<T> type) throws Exception {
		return GsonHelper.getInstance().fromJson(json, type);
	}

	@Test
	public void settingsAreStoredUpdatedAndDeleted() {
		SettingBean setting = new SettingBean();
		setting.setKey("dao_key");
		setting.setValue("一");
		SettingDao.getInstance().insertSetting(setting);
		setting.setValue("二");
		SettingDao.getInstance().updateSetting(setting);
		assertEquals("二", SettingDao.getInstance().getSetting("dao_key").getValue());
		SettingDao.getInstance().deleteSetting("dao_key");
		assertNull(SettingDao.getInstance().getSetting("dao_key"));
	}

	@Test
	public void feedsAreStoredAndPagedWithoutAnswers() throws Exception {
		FeedDetail detail = json("{\"answers\":[{\"id\":\"a1\",\"question\":\"1+1=?\",\"answer\":\"2\"}]}",
				FeedDetail.class);
		detail.setFeedId("f1");
		FeedDetailDao.getInstance().insert(detail);
		assertEquals("2", FeedDetailDao.getInstance().findByUidAndFeedId("f1").getAnswers().get(0).getAnswer());
		FeedDetailDao.getInstance().upsert("f1", json("{\"feedId\":\"f2\"}", FeedDetail.class));
		assertNull(FeedDetailDao.getInstance().findByUidAndFeedId("f1"));
		List page = FeedDetailDao.getInstance().queryPage(0, 10);
		assertEquals("f2", ((FeedDetail) page.get(0)).getFeedId());
		assertEquals(1, FeedDetailDao.getInstance().countByUid());
	}

	@Test
	public void collectionsAreStoredAndFoundBySubject() {
		FeedCollect collect = new FeedCollect();
		collect.setFavId("fav1");
		collect.setAid("a1");
		collect.setSubject("9");
		collect.setQuestion("电阻的单位是？");
		FeedCollectDao.getInstance().insert(collect);
		assertEquals("电阻的单位是？", FeedCollectDao.getInstance().findByFavId("fav1").getQuestion());
		assertEquals("fav1", FeedCollectDao.getInstance().findByAid("a1").getFavId());
		assertEquals(1, FeedCollectDao.getInstance().queryBySubject(9).size());
		assertTrue(FeedCollectDao.getInstance().queryBySubject(1).isEmpty());
		FeedCollectDao.getInstance().deleteByFavId("fav1");
		assertEquals(0, FeedCollectDao.getInstance().countByUid());
	}

	@Test
	public void commentsComeBackNewestFirst() {
		for (long i = 1; i <= 2; i++) {
			Comment comment = new Comment();
			comment.setSid("s1");
			comment.setAid("c" + i);
			comment.setMessage("第" + i + "条");
			comment.setCreateTime(NOW + i);
			CommentDao.getInstance().insert(comment);
		}
		List<Comment> comments = CommentDao.getInstance().findAllBySid("s1");
		assertEquals("c2", comments.get(0).getAid());
		assertEquals(2, comments.size());
		assertEquals("第1条", CommentDao.getInstance().findByAid("c1").getMessage());
	}

	@Test
	public void messagesCountTheUnreadAndComeBackNewestFirst() throws Exception {
		MessageDao.getInstance().insertMessage(json("{\"noticeId\":\"n1\",\"status\":0,\"createTime\":1}", Message.class));
		Message read = json("{\"noticeId\":\"n2\",\"status\":0,\"title\":\"通知\",\"createTime\":2}", Message.class);
		MessageDao.getInstance().insertMessage(read);
		read.setStatus(1);
		MessageDao.getInstance().updateMessage(read);
		assertEquals(1, MessageDao.getInstance().getUnreadCount());
		List<Message> messages = MessageDao.getInstance().loadMessages();
		assertEquals("通知", messages.get(0).getTitle());
		assertEquals(1, messages.get(0).getStatus());
		assertEquals(2, messages.size());
	}

	@Test
	public void sharesAreListedByTypeNewestFirst() {
		for (int type = 0; type < 4; type++) {
			Share share = new Share();
			share.setSid("sh" + type);
			share.setType(type);
			share.setCreateTime(NOW - type);
			ShareDao.getInstance().insertShare(share);
		}
		List<Share> zeroTwo = ShareDao.getInstance().listFirstTypeZeroTwoShares("none");
		assertEquals(2, zeroTwo.size());
		assertEquals("sh0", zeroTwo.get(0).getSid());
		assertEquals("sh3", ShareDao.getInstance().listFirstTypeOneThreeShares("none").get(1).getSid());
		// paging on from a shown share gives the older ones only
		assertEquals("sh2", ShareDao.getInstance().listTypeZeroTwoShares("sh0", 0, 30).get(0).getSid());
		ShareDao.getInstance().deleteAllShares();
		assertNull(ShareDao.getInstance().getShareBySid("sh1"));
	}

	@Test
	public void testCentresAreStoredBySubject() throws Exception {
		TestCenterDao.getInstance().insertTestCenter(
				json("{\"subject\":\"物理\",\"pointName\":\"欧姆定律\",\"content\":\"U=IR\"}", TestCenterBean.class));
		assertTrue(TestCenterDao.getInstance().hasTestCenter("物理", "欧姆定律"));
		assertEquals("U=IR", TestCenterDao.getInstance().listTestCenters(9).get(0).getContent());
		assertTrue(TestCenterDao.getInstance().listTestCenters(1).isEmpty());
		TestCenterDao.getInstance().deleteTestCenter("物理", "欧姆定律");
		assertFalse(TestCenterDao.getInstance().hasTestCenter("物理", "欧姆定律"));
	}

	@Test
	public void uploadTasksKeepTheirStatus() {
		UploadImageTask task = new UploadImageTask("dao-user", "t1", "/sdcard/q.jpg", "http://upload/",
				null, Collections.singletonMap("subject", "2"));
		UploadTaskDao.getInstance().insert(task);
		task.setStatus("-1");
		UploadTaskDao.getInstance().updateStatus(task);
		UploadImageTask stored = UploadTaskDao.getInstance().findTask("t1");
		assertEquals("-1", stored.getStatus());
		assertEquals("2", stored.getParams().get("subject"));
		assertEquals("/sdcard/q.jpg", UploadTaskDao.getInstance().listTasks().get(0).getImagePath());
		UploadTaskDao.getInstance().deleteByTaskId("t1");
		assertNull(UploadTaskDao.getInstance().queryTask("t1"));
	}
}
