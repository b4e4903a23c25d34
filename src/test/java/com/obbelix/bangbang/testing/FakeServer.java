package com.obbelix.bangbang.testing;

import android.os.Looper;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's server for a test: a MockWebServer on this machine that the http-dns setting points
 * at, answering each request path ("/" + request code, as the server url is built) with the JSON
 * the test gives. A path with no answer gets HTTP 404.
 */
public class FakeServer extends ExternalResource {

	private final MockWebServer server = new MockWebServer();
	private final Map<String, ConcurrentLinkedQueue<MockResponse>> answers = new ConcurrentHashMap<>();
	private final Map<String, MockResponse> standing = new ConcurrentHashMap<>();
	private final List<RecordedRequest> requests = new java.util.concurrent.CopyOnWriteArrayList<>();

	@Override
	protected void before() throws Throwable {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				String path = request.getPath();
				int query = path.indexOf('?');
				String code = (query < 0 ? path : path.substring(0, query)).substring(1);
				ConcurrentLinkedQueue<MockResponse> queue = answers.get(code);
				MockResponse next = queue == null ? null : queue.poll();
				if (next == null) {
					next = standing.get(code);
				}
				return next != null ? next : new MockResponse().setResponseCode(404);
			}
		});
		server.start();
		AppSettings.setHttpDnsServer(url());
		ServerUrlHelper.setCachedHost(AppSettings.getHttpDnsServer());
	}

	@Override
	protected void after() {
		try {
			server.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The server's address as the app's host setting holds it. */
	public String url() {
		return "http://127.0.0.1:" + server.getPort() + "/";
	}

	/** Answers the next request for this code with the JSON. */
	public FakeServer answer(String code, String json) {
		return answer(code, new MockResponse().setBody(json));
	}

	public FakeServer answer(String code, MockResponse response) {
		answers.computeIfAbsent(code, k -> new ConcurrentLinkedQueue<>()).add(response);
		return this;
	}

	/** Answers every request for this code with the JSON, after any one-off answers. */
	public FakeServer always(String code, String json) {
		standing.put(code, new MockResponse().setBody(json));
		return this;
	}

	/** The requests made so far to this code, waiting (and running the main looper) for one. */
	public RecordedRequest take(String code) {
		waitFor(() -> find(code).size() > 0);
		return find(code).get(0);
	}

	public List<RecordedRequest> find(String code) {
		List<RecordedRequest> found = new ArrayList<>();
		for (RecordedRequest r : requests) {
			String path = r.getPath();
			int query = path.indexOf('?');
			if ((query < 0 ? path : path.substring(0, query)).equals("/" + code)) {
				found.add(r);
			}
		}
		return found;
	}

	/** A form-encoded request body as text. */
	public static String body(RecordedRequest request) {
		return request.getBody().clone().readUtf8();
	}

	/** Runs the main looper and lets worker threads go on until the condition holds (10 s at most). */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		idle();
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper on through the given time, delayed messages included. */
	public static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}
}
