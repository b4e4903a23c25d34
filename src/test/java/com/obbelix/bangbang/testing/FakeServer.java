package com.obbelix.bangbang.testing;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.obbelix.bangbang.api.ServerUrlHelper;
import com.obbelix.bangbang.common.AppSettings;
import com.obbelix.bangbang.common.SharedPrefs;
import com.obbelix.util.ResourceIds;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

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
	private final List<Object[]> when = new java.util.concurrent.CopyOnWriteArrayList<>();
	private volatile java.util.concurrent.CountDownLatch held;

	@Override
	protected void before() throws Throwable {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				java.util.concurrent.CountDownLatch gate = held;
				if (gate != null) {
					try {
						gate.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				String path = request.getPath();
				int query = path.indexOf('?');
				String code = (query < 0 ? path : path.substring(0, query)).substring(1);
				MockResponse next = takeWhen(code, form(request));
				ConcurrentLinkedQueue<MockResponse> queue = answers.get(code);
				next = next != null || queue == null ? next : queue.poll();
				if (next == null) {
					next = standing.get(code);
				}
				return next != null ? next : new MockResponse().setResponseCode(404);
			}
		});
		// a tap time left by an earlier test lies in this test's clock future and would swallow
		// its first tap as a double click
		java.lang.reflect.Field lastClick = com.obbelix.util.ToastUtil.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.setLong(null, 0);
		server.start();
		AppSettings.setHttpDnsServer(url());
		ServerUrlHelper.setCachedHost(AppSettings.getHttpDnsServer());
		// the splash's HTTP-DNS lookup comes here too, never to the resolver address in the code
		SharedPrefs.putString("setting", "http_dns_resolver", "127.0.0.1:" + server.getPort());
	}

	@Override
	protected void after() {
		release();
		try {
			server.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds every answer back until release(), for a screen whose replies must come after it is set
	 * up (setup() runs the main looper with its clock standing still, so a reply that starts a
	 * scroller there never ends).
	 */
	public void hold() {
		held = new java.util.concurrent.CountDownLatch(1);
	}

	public void release() {
		java.util.concurrent.CountDownLatch gate = held;
		held = null;
		if (gate != null) {
			gate.countDown();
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

	/**
	 * Answers the next request for this code whose form has param=value with the JSON, before the
	 * other answers: blank codes all come to "/", and their form parameters tell them apart.
	 */
	public FakeServer answerWhen(String code, String param, String value, String json) {
		when.add(new Object[] {code, param, value, new MockResponse().setBody(json)});
		return this;
	}

	private synchronized MockResponse takeWhen(String code, Map<String, String> form) {
		for (Object[] w : when) {
			if (w[0].equals(code) && w[2].equals(form.get(w[1]))) {
				when.remove(w);
				return (MockResponse) w[3];
			}
		}
		return null;
	}

	/** The requests made so far to this code whose form has param=value, waiting for one. */
	public RecordedRequest take(String code, String param, String value) {
		waitFor(() -> find(code, param, value).size() > 0);
		return find(code, param, value).get(0);
	}

	public List<RecordedRequest> find(String code, String param, String value) {
		List<RecordedRequest> found = new ArrayList<>();
		for (RecordedRequest r : find(code)) {
			if (value.equals(form(r).get(param))) {
				found.add(r);
			}
		}
		return found;
	}

	/** A form-encoded request body as decoded parameters. */
	public static Map<String, String> form(RecordedRequest request) {
		Map<String, String> form = new java.util.HashMap<>();
		if (String.valueOf(request.getHeader("Content-Type")).startsWith("multipart/")) {
			return form; // an upload: its fields are not a url-encoded form
		}
		for (String pair : body(request).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				try {
					form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
							java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return form;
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

	/**
	 * waitFor for screens whose work posts itself again until time has passed (a Scroller stepped
	 * by post(this), as the feed search box closes): idle() runs that for ever, its clock standing
	 * still. Here the main looper runs one message at a time and the clock moves on 1 ms after each,
	 * as on a device, until the condition holds and nothing more is due.
	 */
	public static void waitForTicking(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		while (true) {
			long next = main.getNextScheduledTaskTime().toMillis();
			boolean due = next != 0 && next <= android.os.SystemClock.uptimeMillis();
			if (!due && condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			if (due) {
				main.runOneTask();
			} else {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
			org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
		}
	}

	/**
	 * Runs what is due on the main looper, task by task: a view that scrolls by reposting itself
	 * until its scroller ends would spin forever on a stopped clock, so every 100 tasks a frame
	 * (16 ms) passes, as it does on a device.
	 */
	public static void idle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		for (int i = 1; !main.isIdle(); i++) {
			main.runOneTask();
			if (i % 100 == 0) {
				org.robolectric.shadows.ShadowSystemClock.advanceBy(16, TimeUnit.MILLISECONDS);
			}
		}
	}

	/** Runs the main looper on through the given time, delayed messages included. */
	public static void idleFor(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	/** The text of the last toast shown (ToastUtil's own view), or null when none was shown. */
	public static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		return toast == null ? null
				: ((TextView) toast.getView().findViewById(ResourceIds.Id.toast_text)).getText().toString();
	}
}
