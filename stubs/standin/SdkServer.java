package standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.io.File;

/**
 * Stand-in for the SDK's server (not served here): answers the version check from the request and
 * from what it was started with, serves the SDK file (honouring Range), the notice page, and keeps
 * every report posted to any other path, refusing (1001) one that names another game code.
 */
public class SdkServer {
	public int mustUpdateBelow;
	public int newestPackageVersion;
	public String packageUrl;
	public String notice;
	public volatile int cutAfterBytes = -1;
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private final String gameCode;
	private final File sdkFile;
	private final int sdkVersion;
	private String baseUrl;
	private HttpServer server;
	private ExecutorService executor;

	public SdkServer(String gameCode, File sdkFile, int sdkVersion) {
		this.gameCode = gameCode;
		this.sdkFile = sdkFile;
		this.sdkVersion = sdkVersion;
	}

	public void start(String baseUrl) throws IOException {
		this.baseUrl = baseUrl;
		URI uri = URI.create(baseUrl);
		server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					answer(exchange);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					exchange.close();
				}
			}
		});
		executor = Executors.newSingleThreadExecutor();
		server.setExecutor(executor);
		server.start();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
		if (path.equals("/sdk/version")) {
			send(exchange, 200, "application/json", versionAnswer(form(body)).toJSONString().getBytes("UTF-8"));
		} else if (path.equals("/sdk/file")) {
			sendFile(exchange);
		} else if (path.equals("/sdk/notice")) {
			String page = "<html><body>" + (notice == null ? "" : notice) + "</body></html>";
			send(exchange, 200, "text/html; charset=utf-8", page.getBytes("UTF-8"));
		} else {
			reports.add(path + " " + body);
			String code = form(body).get("gameCode");
			boolean other = code != null && !gameCode.equals(code);
			JSONObject answer = new JSONObject(true);
			answer.put("code", other ? 1001 : 1000);
			answer.put("message", other ? "unknown game code " + code : "success");
			send(exchange, 200, "application/json", answer.toJSONString().getBytes("UTF-8"));
		}
	}

	private JSONObject versionAnswer(Map<String, String> params) throws IOException {
		JSONObject answer = new JSONObject(true);
		if (!gameCode.equals(params.get("gameCode"))) {
			answer.put("code", 1001);
			answer.put("message", "unknown game code " + params.get("gameCode"));
			return answer;
		}
		int versionCode = number(params.get("versionCode"));
		JSONObject info = new JSONObject(true);
		info.put("sdkUpdate", number(params.get("sdkVersion")) < sdkVersion ? 1 : 0);
		info.put("sdkUpdateUrl", baseUrl + "/sdk/file");
		info.put("sdkFileKey", md5(Files.readAllBytes(sdkFile.toPath())));
		info.put("packageUpdate", versionCode < mustUpdateBelow ? 1 : 0);
		info.put("showPackageUpdateView", versionCode < newestPackageVersion ? 1 : 0);
		info.put("newestPackageVersion", String.valueOf(newestPackageVersion));
		info.put("updateContent", "new version " + newestPackageVersion);
		info.put("packageUrl", packageUrl);
		info.put("showNotice", notice != null ? 1 : 0);
		answer.put("code", 1000);
		answer.put("message", "ok");
		answer.put("versionInfo", info);
		return answer;
	}

	/** 200 with the whole file, or 206 from "Range: bytes=N-"; cutAfterBytes stops one answer early. */
	private void sendFile(HttpExchange exchange) throws IOException {
		byte[] file = Files.readAllBytes(sdkFile.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		int start = 0;
		int code = 200;
		if (range != null) {
			ranges.add(range);
			start = Integer.parseInt(range.substring(range.indexOf('=') + 1, range.indexOf('-')).trim());
			code = 206;
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length - 1) + "/" + file.length);
		}
		int length = file.length - start;
		int cut = cutAfterBytes;
		cutAfterBytes = -1;
		exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
		exchange.sendResponseHeaders(code, length);
		OutputStream out = exchange.getResponseBody();
		out.write(file, start, cut >= 0 ? Math.min(cut, length) : length);
		out.flush();
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, bytes.length);
		exchange.getResponseBody().write(bytes);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** -1 when missing or not a number. */
	private static int number(String value) {
		try {
			return Integer.parseInt(value.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
