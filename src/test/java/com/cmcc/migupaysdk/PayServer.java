package com.cmcc.migupaysdk;

import com.cmcc.migupaysdk.util.SignUtil;
import com.obbelix.bangbang.testing.FakeServer;

import org.junit.rules.ExternalResource;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The pay server for a test: a MockWebServer on this machine answering each path, once per reply
 * queued, with an XML reply of the fields given, signed as the SDK checks it and carrying back the
 * nonce of the request. A "sign" or "nonce" among the fields is sent as given, to play a forged or
 * replayed reply. A path with no reply gets HTTP 404.
 */
public class PayServer extends ExternalResource {

	public static final String SIGN_KEY = "YOUR_SIGN_KEY";

	private static final Pattern NONCE = Pattern.compile("<nonce>([^<]*)</nonce>");

	private final MockWebServer server = new MockWebServer();
	private final Map<String, Queue<String[]>> replies = new ConcurrentHashMap<>();
	private final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();

	@Override
	protected void before() throws Throwable {
		server.setDispatcher(new Dispatcher() {
			@Override
			public MockResponse dispatch(RecordedRequest request) {
				requests.add(request);
				Queue<String[]> queue = replies.get(path(request));
				String[] fields = queue == null ? null : queue.poll();
				if (fields == null) {
					return new MockResponse().setResponseCode(404);
				}
				Map<String, String> reply = new LinkedHashMap<>();
				for (int i = 0; i < fields.length; i += 2) {
					reply.put(fields[i], fields[i + 1]);
				}
				Matcher nonce = NONCE.matcher(request.getBody().clone().readUtf8());
				if (nonce.find() && !reply.containsKey("nonce")) {
					reply.put("nonce", nonce.group(1));
				}
				if (!reply.containsKey("sign")) {
					reply.put("sign", SignUtil.getSignverify(reply, SIGN_KEY));
				}
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>");
				for (Map.Entry<String, String> field : reply.entrySet()) {
					xml.append('<').append(field.getKey()).append('>').append(field.getValue())
							.append("</").append(field.getKey()).append('>');
				}
				return new MockResponse().setBody(xml.append("</response>").toString());
			}
		});
		server.start();
	}

	@Override
	protected void after() {
		try {
			server.shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static String path(RecordedRequest request) {
		String path = request.getPath();
		int query = path.indexOf('?');
		return query < 0 ? path : path.substring(0, query);
	}

	/** The server's address as the SDK takes it: paths are added with their leading "/". */
	public String host() {
		return "http://127.0.0.1:" + server.getPort();
	}

	/** Queues one reply for the path: name, value, name, value, ... */
	public PayServer reply(String path, String... fields) {
		replies.computeIfAbsent(path, k -> new ConcurrentLinkedQueue<>()).add(fields);
		return this;
	}

	/** The body of the first request to the path, waiting (and running the main looper) for it. */
	public String take(String path) {
		FakeServer.waitFor(() -> find(path) != null);
		return find(path).getBody().clone().readUtf8();
	}

	private RecordedRequest find(String path) {
		for (RecordedRequest request : requests) {
			if (path(request).equals(path)) {
				return request;
			}
		}
		return null;
	}
}
