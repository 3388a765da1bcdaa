/*
 * Stand-in for the app's gateway, written for tests and the start command (not part of the app). The
 * app reaches it through the CDN of the login reply. 48-byte little-endian frames as PROTOCOL.md
 * section 3: login (32), state query (20), command 35 (delete a device), switch a key (sub-group 2,
 * command 1; keeps key states, pushes the new state) and run a scene (18; applies the scene's saved
 * targets, one state push per changed device). Switch commands are counted per user and day for
 * records.php. Works on the shared in-memory Store.
 */
package makegood.stubs;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import makegood.stubs.Store.Device;
import makegood.stubs.Store.Scene;
import makegood.stubs.Store.User;

final class Gateway extends FrameServer {
	private final Store store;
	private final Codec codec;

	Gateway(Store store, Codec codec) throws IOException {
		this.store = store;
		this.codec = codec;
	}

	@Override
	void handle(Conn c, byte[] f) {
		int sub = f[6];
		int cmd = f[7];
		if (sub == 0 && cmd == 32) {
			login(c, f);
		} else if (sub == 0 && cmd == 20) {
			query(c, f);
		} else if (sub == 0 && cmd == 35) {
			delete(c, f);
		} else if (sub == 2 && cmd == 1) {
			switchKey(c, f);
		} else if (sub == 0 && cmd == 18) {
			runScene(c, f);
		}
		// anything else gets no answer
	}

	/** The user of a frame carrying user id (9-12), 16-byte key (13-28) and session (29-32), or null. */
	private User credentials(byte[] f) {
		User u = store.users.get(Codec.getInt(f, 9));
		if (u == null || u.session == 0 || u.session != Codec.getInt(f, 29)
				|| !Arrays.equals(Arrays.copyOfRange(f, 13, 29), Codec.hexBytes(u.hash))) {
			return null;
		}
		return u;
	}

	private void login(Conn c, byte[] f) {
		boolean ok;
		synchronized (store) {
			User u = credentials(f);
			ok = u != null;
			if (ok) {
				c.userId = u.id;
				c.homeId = u.homeId;
			}
		}
		c.send(codec.frame(1, 0, 32, ok ? 1 : 0, 0, null, 0));
	}

	private void query(Conn c, byte[] f) {
		byte[] reply;
		synchronized (store) {
			Device d = store.device(Codec.getInt(f, 9), c.homeId);
			if (c.userId == 0 || d == null) {
				// an unknown id gets no answer (a failed 20 would log the app out)
				return;
			}
			reply = codec.frame(1, 0, 20, 1, d.id, d.state, 14);
		}
		c.send(reply);
	}

	private void delete(Conn c, byte[] f) {
		int id = Codec.getInt(f, 33);
		boolean ok;
		synchronized (store) {
			User u = credentials(f);
			Device d = u == null ? null : store.device(id, u.homeId);
			ok = d != null;
			if (ok) {
				store.removeDevice(d);
			}
		}
		c.send(codec.frame(1, 0, 35, ok ? 1 : 0, id, null, 0));
	}

	private void switchKey(Conn c, byte[] f) {
		int id = Codec.getInt(f, 9);
		byte[] push;
		synchronized (store) {
			Device d = store.device(id, c.homeId);
			if (c.userId == 0 || d == null) {
				c.send(codec.frame(3, 2, 1, 0, id, null, 15));
				return;
			}
			store.switchKey(d, f[13], f[14] == 1 ? 1 : 0);
			store.countSwitch(c.userId, LocalDate.now(), 1);
			push = codec.frame(3, 2, 1, 1, id, d.state, 15);
		}
		pushToHome(c.homeId, push);
	}

	private void runScene(Conn c, byte[] f) {
		List<byte[]> pushes = new ArrayList<>();
		synchronized (store) {
			Scene s = store.scene(Codec.getInt(f, 9), c.homeId);
			if (c.userId == 0 || s == null) {
				c.send(codec.frame(1, 0, 18, 0, 0, null, 0));
				return;
			}
			for (Map.Entry<Integer, int[]> e : s.targets.entrySet()) {
				int[] t = e.getValue();
				Device d = store.device(e.getKey(), c.homeId);
				if (t[0] != 1 || d == null) {
					continue;
				}
				int[] before = d.state.clone();
				for (int i = 0; i < Store.keyCount(d.type) && i < 4; i++) {
					d.state[i] = t[1 + i] == 1 ? 1 : 0;
				}
				if (!Arrays.equals(before, d.state)) {
					pushes.add(codec.frame(3, 2, 1, 1, d.id, d.state, 15));
				}
			}
		}
		c.send(codec.frame(1, 0, 18, 1, 0, null, 0));
		for (byte[] push : pushes) {
			pushToHome(c.homeId, push);
		}
	}

	/** A state push goes to every logged-in connection of the device's home. */
	private void pushToHome(int homeId, byte[] frame) {
		for (Conn o : conns) {
			if (o.userId != 0 && o.homeId == homeId) {
				o.send(frame);
			}
		}
	}
}
