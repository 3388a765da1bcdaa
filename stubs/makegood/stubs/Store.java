/*
 * Stand-in for the app's server-side data, written for tests and the start command (not part of the
 * app): the one in-memory store that the replacement HTTP server, the gateway stand-in and the device
 * stand-in share. Accounts, homes, home users, rooms, scenes and their device targets, devices (key
 * names, icons, timers, links, room, key states) and per-user per-day switch counts. Callers lock it
 * (synchronized on the store) around every read or change.
 */
package makegood.stubs;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Store {
	static final class User {
		int id, homeId, permission, session;
		String name, hash, email = "", nick = "", icon = "", sign = "";
	}

	static final class Room {
		int id, homeId;
		String name = "", icon = "";
	}

	static final class Scene {
		int id, homeId;
		String name = "", icon = "";
		/** device id -> {enable, sw1, sw2, sw3, sw4} */
		final Map<Integer, int[]> targets = new TreeMap<>();
	}

	static final class Device {
		int id, homeId, roomId, type;
		String name = "", icon = "";
		final String[] keyName = {"", "", "", ""}, keyIcon = {"", "", "", ""}, timer = {"", "", "", ""};
		final int[] linkId = new int[4], linkKey = new int[4], state = new int[4];
	}

	final Map<Integer, User> users = new TreeMap<>();
	final Map<Integer, String> homeNames = new TreeMap<>();
	final Map<Integer, Room> rooms = new TreeMap<>();
	final Map<Integer, Scene> scenes = new TreeMap<>();
	final Map<Integer, Device> devices = new TreeMap<>();
	/** "userId/yyyy-mm-dd" -> switch commands carried out */
	final Map<String, Integer> switchCounts = new HashMap<>();
	/** user name -> last password "mailed" by forgot_password.php */
	final Map<String, String> mails = new HashMap<>();

	// different ranges, so that a room id passed as a device id (and so on) is not found by chance
	private int nextUser = 5001, nextHome = 1, nextRoom = 1, nextScene = 101, nextDevice = 1001;
	private final SecureRandom random = new SecureRandom();

	synchronized User userByName(String name) {
		for (User u : users.values()) {
			if (u.name.equals(name)) {
				return u;
			}
		}
		return null;
	}

	/** A new account with its own home (homeId 0, permission 1) or a home user of homeId (permission 0). */
	synchronized User addUser(String name, String hash, String email, int homeId) {
		User u = new User();
		u.id = nextUser++;
		u.name = name;
		u.nick = name;
		u.hash = hash;
		u.email = email == null ? "" : email;
		if (homeId == 0) {
			u.homeId = nextHome++;
			u.permission = 1;
			homeNames.put(u.homeId, name);
		} else {
			u.homeId = homeId;
		}
		users.put(u.id, u);
		return u;
	}

	/** Starts a new session for u; the one before stops being valid. */
	synchronized int newSession(User u) {
		u.session = 1 + random.nextInt(999_999_999);
		return u.session;
	}

	/** The logged-in user whose id, password hash and session these are, or null. */
	synchronized User loggedIn(int userId, String hash, int session) {
		User u = users.get(userId);
		return u != null && u.session != 0 && u.session == session && u.hash.equals(hash) ? u : null;
	}

	synchronized String randomDigits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append((char) ('0' + random.nextInt(10)));
		}
		return sb.toString();
	}

	synchronized String randomPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	synchronized Room addRoom(int homeId, String name, String icon) {
		Room r = new Room();
		r.id = nextRoom++;
		r.homeId = homeId;
		r.name = name == null ? "" : name;
		r.icon = icon == null ? "" : icon;
		rooms.put(r.id, r);
		return r;
	}

	synchronized Scene addScene(int homeId, String name, String icon) {
		Scene s = new Scene();
		s.id = nextScene++;
		s.homeId = homeId;
		s.name = name == null ? "" : name;
		s.icon = icon == null ? "" : icon;
		scenes.put(s.id, s);
		return s;
	}

	synchronized Device addDevice(int homeId, int roomId, int type) {
		Device d = new Device();
		d.id = nextDevice++;
		d.homeId = homeId;
		d.roomId = roomId;
		d.type = type;
		devices.put(d.id, d);
		return d;
	}

	/** Removes the device, its place in scenes and the links of other keys to it. */
	synchronized void removeDevice(Device d) {
		devices.remove(d.id);
		for (Scene s : scenes.values()) {
			s.targets.remove(d.id);
		}
		for (Device o : devices.values()) {
			for (int i = 0; i < 4; i++) {
				if (o.linkId[i] == d.id) {
					o.linkId[i] = 0;
					o.linkKey[i] = 0;
				}
			}
		}
	}

	synchronized Room room(int id, int homeId) {
		Room r = rooms.get(id);
		return r != null && r.homeId == homeId ? r : null;
	}

	synchronized Scene scene(int id, int homeId) {
		Scene s = scenes.get(id);
		return s != null && s.homeId == homeId ? s : null;
	}

	synchronized Device device(int id, int homeId) {
		Device d = devices.get(id);
		return d != null && d.homeId == homeId ? d : null;
	}

	/** The devices of a home, grouped by room (the app's lists draw one header per run of a room). */
	synchronized List<Device> homeDevices(int homeId) {
		List<Device> list = new ArrayList<>();
		for (Device d : devices.values()) {
			if (d.homeId == homeId) {
				list.add(d);
			}
		}
		list.sort(Comparator.comparingInt((Device d) -> d.roomId).thenComparingInt(d -> d.id));
		return list;
	}

	synchronized String roomName(Device d) {
		Room r = rooms.get(d.roomId);
		return r == null ? "" : r.name;
	}

	/** Number of keys the app shows for a device type: 1-4 gang, 5 curtain (open, stop, close), 6/7 socket, 10 two. */
	static int keyCount(int type) {
		if (type >= 1 && type <= 4) {
			return type;
		}
		return type == 5 ? 3 : type == 6 || type == 7 ? 1 : type == 10 ? 2 : 4;
	}

	/** Switches key 1-4 (0 = every key) on or off. A curtain's open, stop and close exclude each other. */
	synchronized void switchKey(Device d, int key, int on) {
		int keys = keyCount(d.type);
		boolean curtain = d.type == 5;
		if (key == 0 && curtain) {
			// every key of a curtain: on opens it, off closes it
			key = on == 1 ? 1 : 3;
			on = 1;
		}
		for (int i = 0; i < 4; i++) {
			if (key == 0 && i < keys) {
				d.state[i] = on;
			} else if (i == key - 1) {
				d.state[i] = on;
			} else if (curtain && on == 1 && key > 0) {
				d.state[i] = 0;
			}
		}
	}

	synchronized void countSwitch(int userId, LocalDate day, int count) {
		switchCounts.merge(userId + "/" + day, count, Integer::sum);
	}

	synchronized int switchCount(int userId, LocalDate day) {
		return switchCounts.getOrDefault(userId + "/" + day, 0);
	}
}
