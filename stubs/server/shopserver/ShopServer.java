/*
 * Stand-in for the shop's server: plain JDK HttpServer answering index.php?m=<Module>&a=<action>
 * (GET query and POST form fields alike), the way the app builds its URLs. State lives in memory,
 * seeded from seed.json beside this file; every answer is computed from that state and the request.
 */
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ShopServer {
	/** One endpoint: answers from the state and the request's fields. */
	public interface Endpoint {
		Object answer(ShopState state, Map<String, String> req) throws Exception;
	}

	private final Map<String, Endpoint> endpoints = new HashMap<>();
	private volatile ShopState state;
	private HttpServer http;
	private volatile long lastRequest;

	public ShopServer(ShopState state) {
		this.state = state;
		Endpoints.register(this);
	}

	public ShopState state() {
		return state;
	}

	/** Forgets what was done since the start: the state is seeded anew, and each endpoint answers as registered first. */
	public void reset() throws IOException {
		state = ShopState.seeded();
		endpoints.clear();
		Endpoints.register(this);
	}

	/** Registers the answer to m=<module>&a=<action>; module and action match without case, as PHP routes do. */
	public void on(String module, String action, Endpoint endpoint) {
		endpoints.put((module + "/" + action).toLowerCase(), endpoint);
	}

	/** Starts listening where the app's host setting (system property shanjiang.host) points. */
	public static ShopServer start() throws IOException {
		ShopServer server = new ShopServer(ShopState.seeded());
		URI host = URI.create(System.getProperty("shanjiang.host", "http://127.0.0.1:8080/"));
		server.http = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
		server.http.createContext("/", server::handle);
		server.http.start();
		System.out.println("[shop] listening at " + host);
		return server;
	}

	public void stop() {
		if (http != null) http.stop(0);
	}

	/** Waits until no request came for the given time (at most ten times as long), so that one test's late calls don't reach the next. */
	public void awaitQuiet(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + 10 * millis;
		while (System.currentTimeMillis() - lastRequest < millis && System.currentTimeMillis() < end) Thread.sleep(20);
	}

	private void handle(HttpExchange ex) throws IOException {
		lastRequest = System.currentTimeMillis();
		byte[] body;
		String type = "application/json; charset=utf-8";
		try {
			Map<String, String> req = new HashMap<>();
			parse(ex.getRequestURI().getRawQuery(), req);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				byte[] raw = readAll(ex.getRequestBody());
				if (ct != null && ct.startsWith("multipart/form-data")) Multipart.parse(raw, ct, req);
				else parse(new String(raw, StandardCharsets.UTF_8), req);
			}
			String path = ex.getRequestURI().getPath();
			if (path.endsWith(".png") || path.endsWith(".jpg")) {
				body = Images.BLANK_PNG;
				type = "image/png";
			} else {
				Endpoint e = endpoints.get((req.get("m") + "/" + req.get("a")).toLowerCase());
				Object answer;
				ShopState st = state;
				synchronized (st) {
					answer = e == null ? fail("unknown action " + req.get("m") + "/" + req.get("a")) : e.answer(st, req);
				}
				body = (answer instanceof String ? (String) answer : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
				System.out.println("[shop] " + ex.getRequestMethod() + " " + req.get("m") + "/" + req.get("a") + " -> " + body.length + " bytes");
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, body.length);
		} catch (Exception err) {
			err.printStackTrace();
			body = JSON.toJSONString(fail(String.valueOf(err))).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, body.length);
		}
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		return buf.toByteArray();
	}

	static void parse(String query, Map<String, String> into) throws IOException {
		if (query == null || query.isEmpty()) return;
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			into.put(k, v);
		}
	}

	public static JSONObject ok(String message) {
		JSONObject o = new JSONObject();
		o.put("result", "1");
		o.put("message", message);
		return o;
	}

	public static JSONObject fail(String message) {
		JSONObject o = new JSONObject();
		o.put("result", "0");
		o.put("message", message);
		return o;
	}

	static JSONObject loadSeed() throws IOException {
		File f = new File("stubs/server/shopserver/seed.json");
		return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
	}

	static JSONArray arr(JSONObject o, String key) {
		JSONArray a = o.getJSONArray(key);
		return a == null ? new JSONArray() : a;
	}
}
