// Stands in for the ad server of the com.evnotor.ubk ad SDK: schedule, device registration, ad lists, report events, active reports with their verification, download reminders, images and apks.
package stubs.adserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * One app (id and key) on loopback. Requests are form POSTs signed with the app key (HMAC-SHA1
 * of "POST&path&k=v..." sorted, "sign" and "body" left out); answers are {"code","msg","data"}
 * encrypted with the key (AES/CBC/PKCS5Padding, key MD5 of the app key, IV first, Base64).
 * Codes: 0 ok, 102 reported before, 103 unknown device, 104 bad sign, 105 unknown app.
 * The ads come from ads.json beside this class. What the SDK reports is kept and can be read.
 */
public class AdServer {

	private final HttpServer server;
	private final int appId;
	private final String appKey;
	private final String catalogue;
	private final SecureRandom random = new SecureRandom();

	private long nextDevId = 70001;
	private final Map<String, Long> devices = new HashMap<>();
	private final Map<String, String> tokens = new HashMap<>();
	private final Set<String> reportedActives = new HashSet<>();
	private final List<JsonObject> events = new ArrayList<>();
	private final List<JsonObject> actives = new ArrayList<>();
	private final List<JsonObject> verified = new ArrayList<>();
	private final List<JsonObject> utypes = new ArrayList<>();
	private final List<JsonObject> notifies = new ArrayList<>();

	public AdServer(int port, int appId, String appKey) throws IOException {
		this.appId = appId;
		this.appKey = appKey;
		try (InputStream in = AdServer.class.getResourceAsStream("ads.json")) {
			catalogue = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
		int appId = args.length > 1 ? Integer.parseInt(args[1]) : 1001;
		String appKey = args.length > 2 ? args[2] : "ubk-example-key";
		AdServer server = new AdServer(port, appId, appKey);
		server.start();
		System.out.println("ad server at " + server.getUrl() + " for app " + appId);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Report events taken (kind "ad" or "down"). */
	public synchronized List<JsonObject> events() {
		return new ArrayList<>(events);
	}

	/** Installs reported as active, and those whose report was verified. */
	public synchronized List<JsonObject> actives() {
		return new ArrayList<>(actives);
	}

	public synchronized List<JsonObject> verified() {
		return new ArrayList<>(verified);
	}

	public synchronized List<JsonObject> userTypes() {
		return new ArrayList<>(utypes);
	}

	public synchronized List<JsonObject> notifies() {
		return new ArrayList<>(notifies);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/ubk/img/") || path.startsWith("/ubk/res/")) {
				int[] size = sizeOf(path);
				send(ex, 200, "image/png", png(size[0], size[1], path.hashCode()));
			} else if (path.startsWith("/ubk/apk/")) {
				send(ex, 200, "application/vnd.android.package-archive",
						("placeholder apk " + path).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/ubk/page/")) {
				send(ex, 200, "text/html; charset=utf-8",
						("<html><body><h1>Ad " + path.substring(10) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8));
			} else if ("POST".equals(ex.getRequestMethod())) {
				Map<String, String> params = form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
				JsonObject answer = answer(path, params);
				if (answer == null) {
					send(ex, 404, "text/plain", "no such call".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/plain", encrypt(answer.toString()).getBytes(StandardCharsets.UTF_8));
				}
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized JsonObject answer(String path, Map<String, String> params) throws Exception {
		if (!String.valueOf(appId).equals(params.get("appid"))) {
			return result(105, "unknown app", null);
		}
		if (path.equals("/ubk/active_verify")) {
			return verify(params);
		}
		if (!sign(path, params, null).equals(params.get("sign"))) {
			return result(104, "bad sign", null);
		}
		long devId = Long.parseLong(params.getOrDefault("devid", "0"));
		switch (path) {
			case "/ubk/schedule":
				JsonObject schedule = new JsonObject();
				schedule.addProperty("sdkon", true);
				schedule.addProperty("refresh", 0);
				schedule.addProperty("flag", 0);
				return result(0, "ok", schedule);
			case "/ubk/register":
				JsonObject device = JsonParser.parseString(params.get("device")).getAsJsonObject();
				String key = device.get("imei").getAsString() + "/" + device.get("androidid").getAsString();
				Long id = devices.get(key);
				if (id == null) {
					id = nextDevId++;
					devices.put(key, id);
				}
				JsonObject registered = new JsonObject();
				registered.addProperty("devid", id);
				return result(0, "ok", registered);
			case "/ubk/recommend":
				if (!devices.containsValue(devId)) {
					return result(103, "unknown device", null);
				}
				return result(0, "ok", adList(Integer.parseInt(params.get("type"))));
			case "/ubk/report_utype":
				utypes.add(JsonParser.parseString(params.get("data")).getAsJsonObject());
				return result(0, "ok", null);
			case "/ubk/report_event":
				for (JsonElement event : JsonParser.parseString(params.get("events")).getAsJsonArray()) {
					events.add(event.getAsJsonObject());
				}
				return result(0, "ok", null);
			case "/ubk/report_active":
				return reportActive(params);
			case "/ubk/notify_config":
				JsonObject config = new JsonObject();
				config.addProperty("id", 1);
				config.addProperty("enabled", true);
				JsonArray days = new JsonArray();
				days.add(1);
				days.add(3);
				days.add(7);
				config.add("days", days);
				config.addProperty("time", "20:00");
				return result(0, "ok", config);
			case "/ubk/notify_status":
				JsonObject status = JsonParser.parseString(params.get("data")).getAsJsonObject();
				JsonObject text = new JsonObject();
				boolean downloaded = "1".equals(status.get("status").getAsString());
				text.addProperty("title", downloaded ? "Ready to install" : "Waiting for download");
				text.addProperty("content", downloaded ? "Your app is downloaded, tap to install it"
						: "Your app is not downloaded yet, tap to get it");
				return result(0, "ok", text);
			case "/ubk/notify_report":
				notifies.add(JsonParser.parseString(params.get("data")).getAsJsonObject());
				return result(0, "ok", null);
			default:
				return null;
		}
	}

	/** The catalogue with this server's address, ads of one type or (0) of all. */
	private JsonObject adList(int type) {
		JsonObject list = JsonParser.parseString(catalogue.replace("{base}", getUrl())).getAsJsonObject();
		if (type != 0) {
			JsonArray groups = new JsonArray();
			for (JsonElement g : list.getAsJsonArray("groups")) {
				JsonObject group = g.getAsJsonObject();
				JsonArray ads = new JsonArray();
				for (JsonElement ad : group.getAsJsonArray("ads")) {
					if (ad.getAsJsonObject().get("type").getAsInt() == type) {
						ads.add(ad);
					}
				}
				if (ads.size() > 0) {
					group.add("ads", ads);
					groups.add(group);
				}
			}
			list.add("groups", groups);
		}
		return list;
	}

	/** Takes the installs and hands out a token that the verification must sign. */
	private JsonObject reportActive(Map<String, String> params) {
		boolean before = false;
		for (JsonElement a : JsonParser.parseString(params.get("actives")).getAsJsonArray()) {
			JsonObject active = a.getAsJsonObject();
			String key = params.get("devid") + "/" + active.get("pkg").getAsString();
			before |= !reportedActives.add(key);
			actives.add(active);
		}
		String token = Long.toHexString(random.nextLong());
		tokens.put(params.get("nonce"), token);
		JsonObject data = new JsonObject();
		data.addProperty("token", token);
		return result(before ? 102 : 0, before ? "reported before" : "ok", data);
	}

	/** The body is the sign of the report's parameters with the token, encrypted with the app key. */
	private JsonObject verify(Map<String, String> params) throws Exception {
		String token = tokens.remove(params.get("nonce"));
		String signed = decrypt(params.get("body"));
		if (token == null || signed == null || !sign("/ubk/active_verify", params, token).equals(signed)) {
			return result(104, "bad sign", null);
		}
		for (JsonElement a : JsonParser.parseString(params.get("actives")).getAsJsonArray()) {
			verified.add(a.getAsJsonObject());
		}
		return result(0, "ok", null);
	}

	private String sign(String path, Map<String, String> params, String token) throws Exception {
		Map<String, String> sorted = new TreeMap<>(params);
		sorted.remove("sign");
		sorted.remove("body");
		if (token != null) {
			sorted.put("token", token);
		}
		StringBuilder sb = new StringBuilder("POST&").append(path);
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append('&').append(e.getKey()).append('=').append(e.getValue());
		}
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
		StringBuilder hex = new StringBuilder();
		for (byte b : mac.doFinal(sb.toString().getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	private static JsonObject result(int code, String msg, JsonObject data) {
		JsonObject json = new JsonObject();
		json.addProperty("code", code);
		json.addProperty("msg", msg);
		if (data != null) {
			json.add("data", data);
		}
		return json;
	}

	private byte[] aesKey() throws Exception {
		return MessageDigest.getInstance("MD5").digest(appKey.getBytes(StandardCharsets.UTF_8));
	}

	private String encrypt(String text) throws Exception {
		byte[] iv = new byte[16];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(), "AES"), new IvParameterSpec(iv));
		byte[] data = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
		byte[] all = new byte[16 + data.length];
		System.arraycopy(iv, 0, all, 0, 16);
		System.arraycopy(data, 0, all, 16, data.length);
		return Base64.getEncoder().encodeToString(all);
	}

	private String decrypt(String text) {
		try {
			byte[] all = Base64.getDecoder().decode(text);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(), "AES"), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return null;
		}
	}

	/** "name_640x100.png" is 640 by 100; without a size, 64 by 64. */
	private static int[] sizeOf(String path) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)\\.png$").matcher(path);
		return m.find() ? new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) } : new int[] { 64, 64 };
	}

	/** A PNG of one colour (RGB, 8 bit). */
	static byte[] png(int width, int height, int seed) throws IOException {
		byte[] row = new byte[1 + width * 3];
		for (int x = 0; x < width; x++) {
			row[1 + x * 3] = (byte) (seed >> 16);
			row[2 + x * 3] = (byte) (seed >> 8);
			row[3 + x * 3] = (byte) seed;
		}
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < height; y++) {
			raw.write(row);
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw.toByteArray());
		deflater.finish();
		ByteArrayOutputStream packed = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!deflater.finished()) {
			packed.write(buf, 0, deflater.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		writeInt(header, width);
		writeInt(header, height);
		header.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", header.toByteArray());
		chunk(out, "IDAT", packed.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] name = type.getBytes(StandardCharsets.US_ASCII);
		out.write(name);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	private static Map<String, String> form(String body) throws IOException {
		Map<String, String> params = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		return in.readAllBytes();
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
