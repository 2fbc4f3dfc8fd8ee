/*
 * Stands in for the provider's server, which can't be had: serves the apps' configurations, the
 * notice, images and every feed from the data files in stubs/provider-data (or the directory named
 * by the system property provider.data), and keeps sign-ins, posted guestbook entries and GCM
 * tokens in memory. "{base}" in the data becomes this server's address as the request's Host names it.
 */
package com.dalbelio.provider;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class ProviderServer {
	public static final int DEFAULT_PORT = 8090;
	private static final String[] FILES = {"apps", "album", "board", "catalog", "coupon", "guestbook", "link", "map", "youtube", "slider", "comments"};
	private static final String[] FEEDS = {"album", "board", "catalog", "coupon", "guestbook", "link", "map", "youtube"};
	private static final String[] CATEGORY_FEEDS = {"album", "board", "catalog"};
	private static final String[] BADGES = {"album", "board", "catalog", "link", "guestbook", "youtube"};

	private record Reply(int status, String type, byte[] body) {
	}

	private final int port;
	private final File dataDir;
	private final Map<String, JsonObject> data = new HashMap<>();
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private final Object lock = new Object();
	/** Posted guestbook entries per app id, newest first. */
	private final Map<String, List<JsonObject>> posted = new HashMap<>();
	private final Map<String, Set<String>> gcmTokens = new HashMap<>();
	private final Set<String> csrfTokens = new HashSet<>();
	/** Auth token -> user name. */
	private final Map<String, String> signedIn = new HashMap<>();
	private HttpServer server;

	public ProviderServer() throws IOException {
		this(DEFAULT_PORT);
	}

	/** Reads the data files; start() then listens on 127.0.0.1:port. */
	public ProviderServer(int port) throws IOException {
		this.port = port;
		dataDir = new File(System.getProperty("provider.data", System.getProperty("user.dir") + "/stubs/provider-data"));
		for (String name : FILES) {
			try (Reader reader = Files.newBufferedReader(new File(dataDir, name + ".json").toPath(), StandardCharsets.UTF_8)) {
				data.put(name, JsonParser.parseReader(reader).getAsJsonObject());
			}
		}
	}

	/** Listens again after stop(); the kept entries, sign-ins and tokens stay. */
	public synchronized void start() throws IOException {
		if (server != null) return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public synchronized void stop() {
		if (server == null) return;
		server.stop(0);
		server = null;
	}

	/** The GCM tokens registered for the app. */
	public Set<String> getGcmTokens(String appId) {
		synchronized (lock) {
			return new HashSet<>(gcmTokens.getOrDefault(appId, Set.of()));
		}
	}

	public static void main(String[] args) throws IOException {
		ProviderServer server = new ProviderServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
		server.start();
		System.out.println("Provider stand-in on http://127.0.0.1:" + server.port + "/");
	}

	private void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + port);
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		if ("POST".equals(ex.getRequestMethod())) {
			q.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
		}
		String[] path = ex.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/+");
		Reply reply;
		try {
			synchronized (lock) {
				reply = route(ex, path, q);
			}
		} catch (RuntimeException e) {
			reply = error(500, String.valueOf(e));
		}
		byte[] body = reply.type.startsWith("application/json")
				? new String(reply.body, StandardCharsets.UTF_8).replace("{base}", base).getBytes(StandardCharsets.UTF_8)
				: reply.body;
		ex.getResponseHeaders().set("Content-Type", reply.type);
		ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private Reply route(HttpExchange ex, String[] p, Map<String, String> q) throws IOException {
		if (p.length == 2 && p[0].equals("img") && p[1].matches("[\\w-]+\\.png")) {
			File file = new File(dataDir, "img/" + p[1]);
			return file.isFile() ? new Reply(200, "image/png", Files.readAllBytes(file.toPath())) : error(404, "No such image.");
		}
		if (p.length < 2 || !p[0].equals("api")) return error(404, "Not found.");
		String at = p.length > 2 ? p[1] + "/" + p[2] : p[1];
		switch (at) {
		case "issue":
			return json(200, apps().get("issue"));
		case "v1/token": {
			String token = UUID.randomUUID().toString();
			csrfTokens.add(token);
			JsonObject answer = new JsonObject();
			answer.addProperty("token", token);
			return json(200, answer);
		}
		case "v1/account":
			return login(q.get("username"), q.get("password"));
		case "gcm/register":
		case "gcm/unregister":
			return gcm(ex, p[2].equals("register"), q);
		}
		if (p[1].equals("showcase")) return showcase(p.length > 2 ? p[2] : "", q);
		if (p[1].equals("app") && p.length > 2) return app(ex, p, q);
		return error(404, "Not found.");
	}

	private Reply app(HttpExchange ex, String[] p, Map<String, String> q) {
		String appId = p[2];
		JsonObject app = app(appId);
		if (app == null) return error(404, "Unknown app: " + appId);
		boolean signed = verify(ex, app);
		// The configuration may come unsigned (the app does not know its secret yet).
		if (p.length == 3) return q.containsKey("signature") && !signed ? error(403, "Bad signature.") : json(200, configuration(app));
		if (!signed) return error(403, "Bad signature.");
		String kind = p[3];
		String sub = p.length > 4 ? p[4] : null;
		switch (kind) {
		case "album":
		case "board":
		case "catalog":
			if ("category".equals(sub)) return json(200, categories(appId, kind));
			List<JsonObject> entries = entries(kind, q.get("category"));
			if (kind.equals("album")) return json(200, page(entries, 0, entries.size()));
			int size = data.get(kind).get("pageSize").getAsInt();
			return json(200, page(entries, (number(q.get("page"), 1) - 1) * size, size));
		case "coupon":
			return coupons(number(sub, 0));
		case "guestbook":
			return "POST".equals(ex.getRequestMethod()) ? post(appId, q) : guestbook(appId, q.get("last_id"));
		case "link":
		case "map":
		case "youtube": {
			JsonObject answer = new JsonObject();
			answer.add("entry", toArray(entries(kind, null)));
			return json(200, answer);
		}
		case "slider":
			return slider();
		case "comment":
			if (p.length < 6) break;
			JsonObject answer = new JsonObject();
			answer.add("entry", comments(p[4], p[5]));
			return json(200, answer);
		}
		return error(404, "Not found.");
	}

	private JsonObject configuration(JsonObject app) {
		JsonObject configuration = app.deepCopy();
		String feed = "{base}/api/app/" + app.get("appId").getAsString() + "/";
		configuration.add("componentsOrder", apps().get("componentsOrder"));
		JsonObject components = apps().getAsJsonObject("components").deepCopy();
		for (String kind : FEEDS) components.getAsJsonObject(kind).addProperty("feedUrl", feed + kind + "/");
		for (String kind : CATEGORY_FEEDS) {
			JsonObject component = components.getAsJsonObject(kind);
			component.addProperty("categoryFeedURL", feed + kind + "/category/");
			JsonArray list = new JsonArray();
			for (JsonElement category : categories(app.get("appId").getAsString(), kind)) {
				JsonObject item = new JsonObject();
				item.add("title", category.getAsJsonObject().get("title"));
				item.add("feedUrl", category.getAsJsonObject().get("feedURL"));
				list.add(item);
			}
			component.add("category", list);
		}
		configuration.add("components", components);
		return configuration;
	}

	private JsonArray categories(String appId, String kind) {
		String feed = "{base}/api/app/" + appId + "/" + kind + "/";
		JsonArray answer = new JsonArray();
		for (JsonElement element : data.get(kind).getAsJsonArray("categories")) {
			JsonObject category = element.getAsJsonObject().deepCopy();
			category.remove("entry");
			category.addProperty("feedURL", feed + "?category=" + category.get("category_id").getAsString());
			category.addProperty("bottomFeedURL", feed);
			answer.add(category);
		}
		return answer;
	}

	/** The entries of a kind, of one category or (none or "null") all, as the app reads them. */
	private List<JsonObject> entries(String kind, String categoryId) {
		JsonObject file = data.get(kind);
		List<JsonElement> all = new ArrayList<>();
		if (file.has("categories")) {
			for (JsonElement category : file.getAsJsonArray("categories")) {
				String id = category.getAsJsonObject().get("category_id").getAsString();
				if (categoryId == null || categoryId.equals("null") || categoryId.equals(id)) {
					category.getAsJsonObject().getAsJsonArray("entry").forEach(all::add);
				}
			}
		} else {
			file.getAsJsonArray("entry").forEach(all::add);
		}
		List<JsonObject> answer = new ArrayList<>();
		for (JsonElement element : all) {
			JsonObject entry = element.getAsJsonObject().deepCopy();
			if (entry.has("image")) {
				String url = "{base}/img/" + entry.remove("image").getAsString();
				entry.addProperty("imageURL", url);
				entry.addProperty("squareURL", url);
			}
			if (List.of("album", "board", "guestbook", "youtube").contains(kind)) {
				entry.addProperty("comment_count", comments(kind, entry.get("id").getAsString()).size());
			}
			answer.add(entry);
		}
		return answer;
	}

	private JsonObject page(List<JsonObject> entries, int from, int size) {
		JsonObject answer = new JsonObject();
		answer.addProperty("hasMore", from + size < entries.size());
		answer.add("entry", toArray(entries.subList(Math.min(Math.max(from, 0), entries.size()), Math.min(from + size, entries.size()))));
		return answer;
	}

	/** The coupons whose id (their sequence) is above the version, and the highest sequence. */
	private Reply coupons(int version) {
		JsonArray entry = new JsonArray();
		int max = 0;
		for (JsonObject coupon : entries("coupon", null)) {
			int id = coupon.get("id").getAsInt();
			max = Math.max(max, id);
			if (id > version) entry.add(coupon);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("max_sequence", String.valueOf(max));
		answer.add("entry", entry);
		return json(200, answer);
	}

	/** Newest first, posted entries before the data's; a page of those older than lastId. */
	private Reply guestbook(String appId, String lastId) {
		List<JsonObject> entries = guestbookEntries(appId);
		int from = 0;
		if (lastId != null) {
			int last = number(lastId, Integer.MAX_VALUE);
			while (from < entries.size() && entries.get(from).get("id").getAsInt() >= last) from++;
		}
		return json(200, page(entries, from, data.get("guestbook").get("pageSize").getAsInt()));
	}

	private List<JsonObject> guestbookEntries(String appId) {
		List<JsonObject> entries = new ArrayList<>(posted.getOrDefault(appId, List.of()));
		entries.addAll(entries("guestbook", null));
		return entries;
	}

	/** A post needs an unused CSRF token and a signed-in user's auth_token. */
	private Reply post(String appId, Map<String, String> q) {
		String username = signedIn.get(q.get("auth_token"));
		if (!csrfTokens.remove(q.get("csrfmiddlewaretoken")) || username == null) return error(403, "Please sign in again.");
		String content = q.get("content");
		if (content == null || content.isBlank()) return error(400, "Write a message first.");
		JsonObject entry = new JsonObject();
		entry.addProperty("id", guestbookEntries(appId).get(0).get("id").getAsInt() + 1);
		entry.addProperty("username", username);
		entry.add("imageURL", user(username).get("imageURL"));
		entry.addProperty("content", content);
		entry.add("attachmentImageURL", null);
		entry.addProperty("pub_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		entry.addProperty("comment_count", 0);
		posted.computeIfAbsent(appId, id -> new ArrayList<>()).add(0, entry);
		return json(200, entry);
	}

	/** The ticker lines; each badge counts the lines of its component. */
	private Reply slider() {
		JsonObject answer = new JsonObject();
		JsonArray entry = data.get("slider").getAsJsonArray("entry");
		JsonObject badge = new JsonObject();
		for (String kind : BADGES) {
			int count = 0;
			for (JsonElement line : entry) {
				if (kind.equals(line.getAsJsonObject().get("type").getAsString())) count++;
			}
			badge.addProperty(kind, String.valueOf(count));
		}
		answer.add("entry", entry);
		answer.add("badge", badge);
		return json(200, answer);
	}

	private JsonArray comments(String kind, String id) {
		JsonElement comments = data.get("comments").get(kind + "/" + id);
		return comments == null ? new JsonArray() : comments.getAsJsonArray();
	}

	private Reply login(String username, String password) {
		JsonObject user = user(username);
		JsonObject answer = new JsonObject();
		boolean ok = user != null && user.get("password").getAsString().equals(password);
		answer.addProperty("result", ok);
		if (ok) {
			String token = UUID.randomUUID().toString();
			signedIn.put(token, username);
			answer.addProperty("token", token);
			answer.addProperty("message", "Signed in as " + username + ".");
		} else {
			answer.addProperty("message", "Wrong ID or password.");
		}
		return json(200, answer);
	}

	/** Records (or forgets) the POSTed token for the app; answers "1". */
	private Reply gcm(HttpExchange ex, boolean register, Map<String, String> q) {
		JsonObject app = app(q.get("app_id"));
		if (app == null) return error(404, "Unknown app: " + q.get("app_id"));
		if (!verify(ex, app)) return error(403, "Bad signature.");
		String token = q.get("token");
		if (token == null || token.isEmpty()) return new Reply(200, "text/plain", "0".getBytes(StandardCharsets.UTF_8));
		Set<String> tokens = gcmTokens.computeIfAbsent(q.get("app_id"), id -> new HashSet<>());
		if (register) tokens.add(token);
		else tokens.remove(token);
		return new Reply(200, "text/plain", "1".getBytes(StandardCharsets.UTF_8));
	}

	/** A known access code with its id and password gives that app's configuration; else an error record. */
	private Reply showcase(String code, Map<String, String> q) {
		for (JsonElement element : apps().getAsJsonArray("showcase")) {
			JsonObject entry = element.getAsJsonObject();
			if (!entry.get("code").getAsString().equals(code)) continue;
			if (entry.get("username").getAsString().equals(q.get("username")) && entry.get("password").getAsString().equals(q.get("password"))) {
				return json(200, configuration(app(entry.get("appId").getAsString())));
			}
			return error(200, "Wrong ID or password.");
		}
		return error(200, "Unknown access code: " + code);
	}

	private JsonObject apps() {
		return data.get("apps");
	}

	private JsonObject app(String appId) {
		return find(apps().getAsJsonArray("apps"), "appId", appId);
	}

	private JsonObject user(String username) {
		return find(apps().getAsJsonArray("users"), "username", username);
	}

	private static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement element : array) {
			if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
		}
		return null;
	}

	/** HMAC-SHA1 (key: the app's secret) of the raw path and query before "&signature=". */
	private static boolean verify(HttpExchange ex, JsonObject app) {
		String target = ex.getRequestURI().getRawPath() + "?" + ex.getRequestURI().getRawQuery();
		int at = target.lastIndexOf("&signature=");
		if (at < 0) return false;
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(app.get("appSecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			StringBuilder signature = new StringBuilder();
			for (byte b : mac.doFinal(target.substring(0, at).getBytes(StandardCharsets.UTF_8))) {
				signature.append(String.format("%02x", b));
			}
			return signature.toString().equals(target.substring(at + "&signature=".length()));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> params(String query) {
		Map<String, String> params = new HashMap<>();
		if (query == null || query.isEmpty()) return params;
		for (String pair : query.split("&")) {
			int at = pair.indexOf('=');
			String key = at < 0 ? pair : pair.substring(0, at);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), at < 0 ? "" : URLDecoder.decode(pair.substring(at + 1), StandardCharsets.UTF_8));
		}
		return params;
	}

	private static int number(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static JsonArray toArray(List<JsonObject> entries) {
		JsonArray array = new JsonArray();
		entries.forEach(array::add);
		return array;
	}

	private Reply json(int status, JsonElement element) {
		return new Reply(status, "application/json; charset=utf-8", gson.toJson(element).getBytes(StandardCharsets.UTF_8));
	}

	private Reply error(int status, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error", true);
		answer.addProperty("message", message);
		return json(status, answer);
	}
}
