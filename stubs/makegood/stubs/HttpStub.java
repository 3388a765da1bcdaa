/*
 * Stand-in for the app's HTTP server, written for tests and the start command (not part of the app).
 * Answers every *.php endpoint the app posts to (PROTOCOL.md section 2, gaps/model-net.md 3.3) from the
 * shared in-memory Store: form-encoded POST in, {"ret":int,"msg_id":int,"data":...} out; authcode.php
 * answers a PNG with a short random code kept per cookie session. ret 0 is success; msg_id is an index
 * into the app's string table.
 */
package makegood.stubs;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import makegood.stubs.Store.Device;
import makegood.stubs.Store.Room;
import makegood.stubs.Store.Scene;
import makegood.stubs.Store.User;

final class HttpStub implements HttpHandler {
	private static final String COOKIE = "PHPSESSID";
	private static final String SALT = "__makegood";

	private final Store store;
	private final Codec codec;
	private final int gatewayPort;
	/** cookie session -> verification code shown in its last authcode.php image */
	private final Map<String, String> codes = new ConcurrentHashMap<>();
	volatile String lastCode;

	HttpStub(Store store, Codec codec, int gatewayPort) {
		this.store = store;
		this.codec = codec;
		this.gatewayPort = gatewayPort;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.equals("authcode.php")) {
				captcha(ex);
				return;
			}
			Map<String, String> p = new HashMap<>();
			form(ex.getRequestURI().getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
			Object[] r;
			synchronized (store) {
				r = answer(name, p, cookie(ex));
			}
			if (r == null) {
				send(ex, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			Map<String, Object> body = obj("ret", r[0], "msg_id", r[1], "data", r[2]);
			send(ex, 200, "application/json; charset=utf-8", json(body).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", "server error".getBytes(StandardCharsets.US_ASCII));
		} finally {
			ex.close();
		}
	}

	private static Object[] ok(int msgId, Object data) {
		return new Object[] {0, msgId, data};
	}

	private static Object[] fail(int msgId) {
		return new Object[] {1, msgId, ""};
	}

	/** Runs one endpoint on the locked store; null for an unknown name. */
	private Object[] answer(String name, Map<String, String> p, String sid) {
		switch (name) {
		case "login.php": {
			String[] t = accountToken(p);
			User u = t == null ? null : store.userByName(t[0]);
			if (u == null || !u.hash.equals(t[1])) {
				return fail(37);
			}
			return ok(41, loginData(u));
		}
		case "reg.php": {
			String[] t = accountToken(p);
			if (t == null || t[0].isEmpty()) {
				return fail(260);
			}
			if (!codeMatches(sid, p.get("authcode"))) {
				return fail(32);
			}
			if (store.userByName(t[0]) != null) {
				return fail(33);
			}
			codes.remove(sid);
			return ok(35, loginData(store.addUser(t[0], t[1], p.get("email"), 0)));
		}
		case "forgot_password.php": {
			if (!codeMatches(sid, p.get("authcode"))) {
				return fail(32);
			}
			User u = store.userByName(p.getOrDefault("username", ""));
			if (u == null) {
				return fail(264);
			}
			codes.remove(sid);
			String password = store.randomPassword();
			u.hash = Codec.md5(password + SALT);
			store.mails.put(u.name, password);
			return ok(306, obj("id", u.id, "password", password));
		}
		default:
			break;
		}

		if (!ENDPOINTS.contains(name)) {
			return null;
		}
		User u = sessionUser(p);
		if (u == null) {
			return fail(253);
		}
		int home = u.homeId;
		switch (name) {
		case "modify_password.php":
			if (!u.hash.equals(Codec.md5(p.getOrDefault("old_password", "") + SALT))) {
				return fail(277);
			}
			u.hash = Codec.md5(p.getOrDefault("new_password", "") + SALT);
			return ok(52, "");
		case "save_user_info.php":
			u.nick = p.getOrDefault("nick", u.nick);
			u.icon = p.getOrDefault("icon", u.icon);
			u.email = p.getOrDefault("email", u.email);
			return ok(179, obj("nick", u.nick, "icon", u.icon, "email", u.email));

		case "home_user_list.php":
			return ok(0, homeUsers(home));
		case "add_user.php": {
			String user = p.getOrDefault("home_user", "");
			if (user.isEmpty()) {
				return fail(260);
			}
			if (store.userByName(user) != null) {
				return fail(33);
			}
			store.addUser(user, p.getOrDefault("home_user_pwd", ""), "", home);
			return ok(169, homeUsers(home));
		}
		case "modify_user.php": {
			User h = homeUser(p.get("home_user_id"), home);
			if (h == null) {
				return fail(297);
			}
			String user = p.getOrDefault("home_user", h.name);
			User other = store.userByName(user);
			if (other != null && other != h) {
				return fail(33);
			}
			h.name = user;
			h.hash = p.getOrDefault("home_user_pwd", h.hash);
			return ok(52, homeUsers(home));
		}
		case "delete_user.php": {
			User h = homeUser(p.get("home_user_id"), home);
			if (h == null) {
				return fail(297);
			}
			store.users.remove(h.id);
			return ok(53, homeUsers(home));
		}

		case "room_list.php":
			return ok(0, rooms(home));
		case "add_room.php":
			store.addRoom(home, p.get("room_name"), p.get("room_icon"));
			return ok(49, rooms(home));
		case "modify_room.php": {
			Room r = store.room(num(p.get("room_id")), home);
			if (r == null) {
				return fail(51);
			}
			r.name = p.getOrDefault("room_name", r.name);
			r.icon = p.getOrDefault("room_icon", r.icon);
			return ok(52, rooms(home));
		}
		case "delete_room.php": {
			Room r = store.room(num(p.get("room_id")), home);
			if (r == null) {
				return fail(51);
			}
			store.rooms.remove(r.id);
			return ok(53, rooms(home));
		}

		case "scene_list.php":
			return ok(0, scenes(home));
		case "add_scene.php":
			store.addScene(home, p.get("scene_name"), p.get("scene_icon"));
			return ok(56, scenes(home));
		case "modify_scene.php": {
			Scene s = store.scene(num(p.get("scene_id")), home);
			if (s == null) {
				return fail(266);
			}
			s.name = p.getOrDefault("scene_name", s.name);
			s.icon = p.getOrDefault("scene_icon", s.icon);
			return ok(52, scenes(home));
		}
		case "delete_scene.php": {
			Scene s = store.scene(num(p.get("scene_id")), home);
			if (s == null) {
				return fail(266);
			}
			store.scenes.remove(s.id);
			return ok(53, scenes(home));
		}
		case "scene_device_list.php": {
			Scene s = store.scene(num(p.get("scene_id")), home);
			if (s == null) {
				return fail(266);
			}
			return ok(0, sceneDevices(s));
		}
		case "save_scene_device_data.php": {
			Scene s = store.scene(num(p.get("scene_id")), home);
			if (s == null) {
				return fail(266);
			}
			List<int[]> rows = sceneData(p.getOrDefault("scene_data", ""));
			if (rows == null) {
				return fail(260);
			}
			s.targets.clear();
			for (int[] row : rows) {
				if (store.device(row[0], home) != null) {
					s.targets.put(row[0], new int[] {row[1], row[2], row[3], row[4], row[5]});
				}
			}
			return ok(179, "");
		}

		case "all_device_list.php": {
			List<Object> list = new ArrayList<>();
			for (Device d : store.homeDevices(home)) {
				list.add(device(d));
			}
			// a successful msg_id echoes the posted one: the app re-posts it as a message
			return ok(num(p.get("msg_id")), list);
		}
		case "modify_room_device.php": {
			Device d = store.device(num(p.get("device_id")), home);
			if (d == null) {
				return fail(177);
			}
			int key = num(p.get("button_id"));
			d.name = p.getOrDefault("device_name", d.name);
			String keyName = p.getOrDefault("button_name", "");
			String icon = p.getOrDefault("button_icon", "");
			if (key >= 1 && key <= 4) {
				d.keyName[key - 1] = keyName;
				d.keyIcon[key - 1] = icon;
			}
			return ok(52, obj("id", d.id, "name", d.name, "key", key, "key_name", keyName, "icon", icon));
		}
		case "associate_device.php": {
			Device d = store.device(num(p.get("select_device")), home);
			Device to = store.device(num(p.get("asso_device")), home);
			int key = num(p.get("select_button"));
			int toKey = num(p.get("asso_button"));
			if (d == null || to == null) {
				return fail(177);
			}
			if (key < 1 || key > 4 || toKey < 1 || toKey > 4) {
				return fail(178);
			}
			d.linkId[key - 1] = to.id;
			d.linkKey[key - 1] = toKey;
			return ok(268, obj("id", d.id, "key", key, "link_id", to.id, "link_key", toKey));
		}
		case "cancel_associate_device.php": {
			Device d = store.device(num(p.get("device_id")), home);
			int key = num(p.get("button_id"));
			if (d == null) {
				return fail(177);
			}
			if (key < 1 || key > 4) {
				return fail(178);
			}
			d.linkId[key - 1] = 0;
			d.linkKey[key - 1] = 0;
			return ok(269, obj("id", d.id, "key", key, "link_id", 0, "link_key", 0));
		}
		case "save_timer_data.php": {
			Device d = store.device(num(p.get("host_id")), home);
			int key = num(p.get("key_id"));
			if (d == null) {
				return fail(177);
			}
			if (key < 1 || key > 4) {
				return fail(178);
			}
			d.timer[key - 1] = p.getOrDefault("timer_data", "");
			return ok(179, "");
		}

		case "records.php": {
			int month = num(p.get("month"));
			if (month < 1 || month > 12) {
				return fail(260);
			}
			YearMonth ym = YearMonth.of(LocalDate.now().getYear(), month);
			List<Object> days = new ArrayList<>();
			for (int day = 1; day <= ym.lengthOfMonth(); day++) {
				days.add(store.switchCount(u.id, ym.atDay(day)));
			}
			return ok(0, days);
		}
		default:
			return null;
		}
	}

	private static final List<String> ENDPOINTS = List.of("modify_password.php", "save_user_info.php",
			"home_user_list.php", "add_user.php", "modify_user.php", "delete_user.php", "room_list.php",
			"add_room.php", "modify_room.php", "delete_room.php", "scene_list.php", "add_scene.php",
			"modify_scene.php", "delete_scene.php", "scene_device_list.php", "save_scene_device_data.php",
			"all_device_list.php", "modify_room_device.php", "associate_device.php",
			"cancel_associate_device.php", "save_timer_data.php", "records.php");

	// ---- tokens and the login reply

	/** "<username>;<md5>" of login.php / reg.php, or null. */
	private String[] accountToken(Map<String, String> p) {
		String t = codec.decodeToken(p.get("token"));
		int semi = t == null ? -1 : t.lastIndexOf(';');
		return semi < 0 ? null : new String[] {t.substring(0, semi), t.substring(semi + 1)};
	}

	/** The user of a "<userId>;<md5>;<session>" token, when it matches a logged-in user. */
	private User sessionUser(Map<String, String> p) {
		String t = codec.decodeToken(p.get("token"));
		String[] s = t == null ? new String[0] : t.split(";", -1);
		if (s.length != 3) {
			return null;
		}
		try {
			return store.loggedIn(Integer.parseInt(s[0]), s[1], Integer.parseInt(s[2]));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** Starts a new session and answers the login object (gaps/model-net.md 3.4). */
	private Map<String, Object> loginData(User u) {
		int session = store.newSession(u);
		String cdn = "127.0.0.1;" + gatewayPort + ";127.0.0.1;" + gatewayPort;
		return obj("user_name", u.name, "nick_name", u.nick, "user_sign", u.sign, "user_icon", u.icon,
				"email", u.email, "permission", u.permission, "home_id", u.homeId,
				"home_name", store.homeNames.getOrDefault(u.homeId, ""),
				"token", codec.encrypt(u.id + ";" + session), "CDN", codec.encrypt(cdn),
				"day", LocalDate.now().getDayOfMonth());
	}

	// ---- list replies

	private List<Object> homeUsers(int home) {
		List<Object> list = new ArrayList<>();
		for (User h : store.users.values()) {
			if (h.homeId == home && h.permission == 0) {
				list.add(obj("id", h.id, "name", h.name));
			}
		}
		return list;
	}

	private User homeUser(String id, int home) {
		User h = store.users.get(num(id));
		return h != null && h.homeId == home && h.permission == 0 ? h : null;
	}

	private List<Object> rooms(int home) {
		List<Object> list = new ArrayList<>();
		for (Room r : store.rooms.values()) {
			if (r.homeId == home) {
				list.add(obj("id", r.id, "name", r.name, "icon", r.icon));
			}
		}
		return list;
	}

	private List<Object> scenes(int home) {
		List<Object> list = new ArrayList<>();
		for (Scene s : store.scenes.values()) {
			if (s.homeId == home) {
				list.add(obj("id", s.id, "name", s.name, "icon", s.icon));
			}
		}
		return list;
	}

	/** One all_device_list.php row (every key DeviceListManager.parseDevices reads). */
	private Map<String, Object> device(Device d) {
		Map<String, Object> m = obj("id", d.id, "name", d.name, "icon", d.icon, "type", d.type, "room", d.roomId);
		for (int i = 1; i <= 4; i++) {
			m.put("key" + i, d.keyName[i - 1]);
		}
		for (int i = 1; i <= 4; i++) {
			m.put("icon" + i, d.keyIcon[i - 1]);
		}
		for (int i = 1; i <= 4; i++) {
			m.put("timer" + i, d.timer[i - 1]);
		}
		for (int i = 1; i <= 4; i++) {
			m.put("link_id" + i, d.linkId[i - 1]);
			m.put("link_key" + i, d.linkKey[i - 1]);
		}
		m.put("room_name", store.roomName(d));
		return m;
	}

	/** Every device of the scene's home with the scene's tick and per-key targets (SceneDeviceController). */
	private List<Object> sceneDevices(Scene s) {
		List<Object> list = new ArrayList<>();
		for (Device d : store.homeDevices(s.homeId)) {
			int[] t = s.targets.getOrDefault(d.id, new int[5]);
			Map<String, Object> m = obj("id", d.id, "name", d.name, "icon", d.icon, "type", d.type);
			for (int i = 1; i <= 4; i++) {
				m.put("key" + i, d.keyName[i - 1]);
			}
			for (int i = 1; i <= 4; i++) {
				m.put("icon" + i, d.keyIcon[i - 1]);
			}
			m.put("room_id", d.roomId);
			m.put("room_name", store.roomName(d));
			m.put("enable", t[0]);
			for (int i = 1; i <= 4; i++) {
				m.put("sw" + i, t[i]);
			}
			list.add(m);
		}
		return list;
	}

	private static final Pattern OBJECT = Pattern.compile("\\{([^{}]*)\\}");
	private static final Pattern INT_FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"?(-?\\d+)\"?");

	/**
	 * scene_data: a JSON array of objects with the keys of a scene_device_list.php row that matter
	 * here, {"id":int, "enable":0|1, "sw1".."sw4":int} (other keys are ignored; "enable" missing = 1).
	 * Returns rows {id, enable, sw1..sw4}, or null when it is not such an array.
	 */
	private static List<int[]> sceneData(String text) {
		String s = text.trim();
		if (!s.startsWith("[") || !s.endsWith("]")) {
			return null;
		}
		List<int[]> rows = new ArrayList<>();
		Matcher m = OBJECT.matcher(s);
		while (m.find()) {
			Map<String, Integer> f = new HashMap<>();
			Matcher kv = INT_FIELD.matcher(m.group(1));
			while (kv.find()) {
				f.put(kv.group(1), Integer.parseInt(kv.group(2)));
			}
			if (!f.containsKey("id")) {
				return null;
			}
			rows.add(new int[] {f.get("id"), f.getOrDefault("enable", 1), f.getOrDefault("sw1", 0),
					f.getOrDefault("sw2", 0), f.getOrDefault("sw3", 0), f.getOrDefault("sw4", 0)});
		}
		return rows;
	}

	// ---- verification code image

	private static final int[][] DIGITS = {
		{14, 17, 19, 21, 25, 17, 14}, {4, 12, 4, 4, 4, 4, 14}, {14, 17, 1, 2, 4, 8, 31}, {30, 1, 1, 14, 1, 1, 30},
		{2, 6, 10, 18, 31, 2, 2}, {31, 16, 30, 1, 1, 17, 14}, {6, 8, 16, 30, 17, 17, 14}, {31, 1, 2, 4, 8, 8, 8},
		{14, 17, 17, 14, 17, 17, 14}, {14, 17, 17, 15, 1, 2, 12}};

	private void captcha(HttpExchange ex) throws IOException {
		String sid = cookie(ex);
		if (sid == null) {
			sid = store.randomDigits(20);
			ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + sid + "; path=/");
		}
		String code = store.randomDigits(4);
		codes.put(sid, code);
		lastCode = code;

		// drawn from a 5x7 dot font, so no system font is needed
		int scale = 3;
		BufferedImage img = new BufferedImage(100, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xF2F2E8));
		g.fillRect(0, 0, 100, 36);
		for (int i = 0; i < 40; i++) {
			int n = Integer.parseInt(store.randomDigits(4));
			g.setColor(new Color(0x909090 + n % 0x40));
			g.fillRect(n % 100, n / 100 % 36, 2, 2);
		}
		for (int c = 0; c < code.length(); c++) {
			int[] rows = DIGITS[code.charAt(c) - '0'];
			int x0 = 8 + c * 22;
			int y0 = 4 + Integer.parseInt(store.randomDigits(1)) % 6;
			g.setColor(new Color(0x20 + c * 0x20, 0x30, 0x90 - c * 0x10));
			for (int y = 0; y < 7; y++) {
				for (int x = 0; x < 5; x++) {
					if ((rows[y] >> (4 - x) & 1) != 0) {
						g.fillRect(x0 + x * scale, y0 + y * scale, scale, scale);
					}
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(img, "png", png);
		ex.getResponseHeaders().add("Cache-Control", "no-cache");
		send(ex, 200, "image/png", png.toByteArray());
	}

	private boolean codeMatches(String sid, String code) {
		String want = sid == null ? null : codes.get(sid);
		return want != null && code != null && want.equalsIgnoreCase(code.trim());
	}

	// ---- HTTP plumbing

	private static String cookie(HttpExchange ex) {
		for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
			for (String part : header.split(";")) {
				String[] kv = part.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(COOKIE)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private static void form(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (!kv[0].isEmpty()) {
				into.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
	}

	private static int num(String s) {
		try {
			return s == null ? 0 : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	// ---- a small JSON writer (non-ASCII written as \\uXXXX, so the reader's charset does not matter)

	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	static String json(Object v) {
		StringBuilder sb = new StringBuilder();
		write(sb, v);
		return sb.toString();
	}

	private static void write(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof Number || v instanceof Boolean) {
			sb.append(v);
		} else if (v instanceof Map) {
			sb.append('{');
			String sep = "";
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				sb.append(sep);
				write(sb, String.valueOf(e.getKey()));
				sb.append(':');
				write(sb, e.getValue());
				sep = ",";
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			String sep = "";
			for (Object o : (Collection<?>) v) {
				sb.append(sep);
				write(sb, o);
				sep = ",";
			}
			sb.append(']');
		} else {
			String s = v.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') {
					sb.append('\\').append(c);
				} else if (c < 0x20 || c > 0x7E) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
			sb.append('"');
		}
	}
}
