/*
 * Entry point of the stand-ins for what the app talks to, written for tests and the start command (not
 * part of the app): the replacement HTTP server, the gateway (TCP) and a Wi-Fi switch in provisioning
 * mode (TCP), all on 127.0.0.1 with ports chosen at start, sharing one in-memory store. The starter
 * hands it the 3DES key (AppState.configParts[4]) and the checksum seed
 * (Integer.parseInt(AppState.configParts[5])), kept in memory only and never printed, then points the
 * app at getBaseUrl() (system property makegood.server) and getDeviceAddress() (makegood.device).
 * Only the JDK is used.
 */
package makegood.stubs;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpServer;

public final class Stubs {
	private final Store store = new Store();
	private Gateway gateway;
	private WifiSwitch device;
	private HttpServer http;
	private ExecutorService pool;
	private HttpStub httpStub;
	private int httpPort;

	private Stubs() {
	}

	/** Starts the HTTP server, the gateway and the device stand-in on 127.0.0.1, ports chosen now. */
	public static Stubs start(String desKey, int checksumSeed) throws IOException {
		Codec codec = new Codec(desKey, checksumSeed);
		Stubs s = new Stubs();
		try {
			s.gateway = new Gateway(s.store, codec);
			s.gateway.start("stub-gateway");
			s.device = new WifiSwitch(s.store, codec);
			s.device.start("stub-device");
			s.httpStub = new HttpStub(s.store, codec, s.gateway.port());
			s.pool = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-http");
				t.setDaemon(true);
				return t;
			});
			s.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			s.http.createContext("/", s.httpStub);
			s.http.setExecutor(s.pool);
			s.http.start();
			s.httpPort = s.http.getAddress().getPort();
		} catch (IOException | RuntimeException e) {
			s.stop();
			throw e;
		}
		return s;
	}

	/** "http://127.0.0.1:PORT/", the value for system property makegood.server. */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + httpPort + "/";
	}

	/** "127.0.0.1:PORT" of the device stand-in, the value for system property makegood.device. */
	public String getDeviceAddress() {
		return "127.0.0.1:" + device.port();
	}

	/** Stops all three servers and closes their connections; calling it again does nothing. */
	public synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
		}
		if (pool != null) {
			pool.shutdownNow();
		}
		if (gateway != null) {
			gateway.stop();
		}
		if (device != null) {
			device.stop();
		}
	}

	// ---- for tests: set up data and read back what the app cannot show

	/** Creates an account (with its own home) as reg.php would; returns its user id. */
	public int addUser(String name, String password, String email) {
		return store.addUser(name, Codec.md5(password + "__makegood"), email, 0).id;
	}

	/** Creates a room in the user's home; returns its id, or 0 for an unknown user. */
	public int addRoom(int userId, String name, String icon) {
		synchronized (store) {
			Store.User u = store.users.get(userId);
			return u == null ? 0 : store.addRoom(u.homeId, name, icon).id;
		}
	}

	/** Adds a device of the type to the user's room, as provisioning does; returns its id, or 0. */
	public int addDevice(int userId, int roomId, int type) {
		synchronized (store) {
			Store.User u = store.users.get(userId);
			return u == null ? 0 : store.addDevice(u.homeId, roomId, type).id;
		}
	}

	/** Adds switch commands of the user on the day to what records.php counts. */
	public void addSwitches(int userId, LocalDate day, int count) {
		store.countSwitch(userId, day, count);
	}

	/** Key states 1..4 (1 = on) the gateway keeps for the device, or null when there is none. */
	public int[] getKeyStates(int deviceId) {
		synchronized (store) {
			Store.Device d = store.devices.get(deviceId);
			return d == null ? null : d.state.clone();
		}
	}

	/** The code shown in the last authcode.php image. */
	public String getLastAuthCode() {
		return httpStub.lastCode;
	}

	/** The new password forgot_password.php last "mailed" to the user, or null. */
	public String getLastMail(String userName) {
		synchronized (store) {
			return store.mails.get(userName);
		}
	}
}
