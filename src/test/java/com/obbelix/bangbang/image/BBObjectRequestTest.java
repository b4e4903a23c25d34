package com.obbelix.bangbang.image;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.android.volley.n;
import com.cmread.xueba.R;
import com.obbelix.bangbang.activity.main.ObbelixMainActivity;
import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.model.BBObject;
import com.obbelix.bangbang.model.FeedDetail;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BBObjectRequestTest {

	@Rule
	public FakeServer server = new FakeServer();

	/** A listener as the screens write them: it hears of the start, the model or the error. */
	static class Listener implements n.a<BBObject> {
		boolean started;
		BBObject response;
		VolleyError error;

		@Override
		public void a() {
			started = true;
		}

		@Override
		public void a(VolleyError error) {
			this.error = error;
		}

		@Override
		public void a(BBObject response) {
			this.response = response;
		}
	}

	private static Listener send(Class<?> model) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("fid", "f1");
		Listener listener = new Listener();
		ImageLoader.getDefault().addRequest(
				new BBObjectRequest(ServerUrlHelper.getServerUrl(""), params, model, listener));
		FakeServer.waitFor(() -> listener.response != null || listener.error != null);
		return listener;
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void requestSendsItsParametersAndTheReplyComesBackAsItsModel() {
		// the answers come encrypted as text and are read back as JSON
		server.answer("", "{\"statusCode\":0,\"feedId\":\"f1\",\"answers\":\"[{\\\"id\\\":\\\"a1\\\",\\\"answer\\\":\\\"x=2\\\"}]\"}");

		Listener listener = send(FeedDetail.class);

		Map<String, String> form = FakeServer.form(server.take(""));
		assertEquals("f1", form.get("fid"));
		assertEquals("0", form.get("platform"));
		assertTrue(listener.started);
		FeedDetail detail = (FeedDetail) listener.response;
		assertEquals("f1", detail.getFeedId());
		assertEquals("x=2", detail.getAnswers().get(0).getAnswer());
	}

	@Test
	public void serverErrorCodeReachesTheErrorPath() {
		server.answer("", new MockResponse().setResponseCode(500));

		Listener listener = send(BBObject.class);

		assertNull(listener.response);
		assertTrue(listener.error.getMessage(), listener.error.getMessage().startsWith("500"));
	}

	@Test
	public void networkFailureReachesTheErrorPathWithItsMessage() throws Exception {
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ServerUrlHelper.setCachedHost("http://127.0.0.1:" + closed.getLocalPort() + "/");

		Listener listener = send(BBObject.class);

		assertEquals(text(R.string.error_obbelix), listener.error.getMessage());
	}

	@Test
	public void unreadableReplyIsAParseError() {
		server.answer("", "<html>502 Bad Gateway</html>");

		Listener listener = send(BBObject.class);

		assertEquals(text(R.string.error_response_data), listener.error.getMessage());
	}

	@Test
	public void expiredSessionStatusLogsTheUserOut() {
		server.answer("", "{\"statusCode\":2,\"msg\":\"请重新登录\"}");

		Listener listener = send(BBObject.class);

		assertEquals("请重新登录", listener.response.getMsg());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ObbelixMainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("user_logout", false));
	}
}
