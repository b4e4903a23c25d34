package com.obbelix.bangbang.live;

import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The notices of the live page's connection bar, each shown for its time. */
@RunWith(RobolectricTestRunner.class)
public class QueueManagerTest {

	private QueueManager.QueueItem head;

	@Test
	public void eachTimedNoticeGoesAtItsOwnTime() {
		QueueManager queue = new QueueManager();
		queue.setListener(item -> head = item);
		queue.enqueueWithTimer(1000, "网络不好", 1, 3000);
		FakeServer.idleFor(1000);
		queue.enqueueWithTimer(1001, "老师断开了", 2, 3000);
		FakeServer.idleFor(2100);
		assertEquals("老师断开了", head.getContent());
		FakeServer.idleFor(1000);
		assertNull(head);
	}
}
