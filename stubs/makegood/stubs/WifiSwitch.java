/*
 * Stand-in for a Wi-Fi switch in provisioning mode (its access point side), written for tests and the
 * start command (not part of the app). The app opens it at system property makegood.device. It acks
 * provisioning steps 1 (SSID), 2 (password) and 3 (user id, room id, device type) with group-3 frames,
 * then adds a device of that type to that user's room in the shared Store and sends the "done" frame
 * (header AA 5C, bytes 2-5 the new device id). PROTOCOL.md section 3.
 */
package makegood.stubs;

import java.io.IOException;

final class WifiSwitch extends FrameServer {
	private final Store store;
	private final Codec codec;

	WifiSwitch(Store store, Codec codec) throws IOException {
		this.store = store;
		this.codec = codec;
	}

	@Override
	void handle(Conn c, byte[] f) {
		int step = f[7];
		if (f[6] != 0 || step < 1 || step > 3) {
			return;
		}
		if (step == 1 || step == 2) {
			// router SSID / password (byte 8 length, bytes 9..): a stand-in has no router to join
			c.send(codec.frame(3, 0, step, 1, 0, null, 0));
			return;
		}
		int newId = 0;
		synchronized (store) {
			Store.User u = store.users.get(Codec.getInt(f, 9));
			if (u != null) {
				newId = store.addDevice(u.homeId, Codec.getInt(f, 13), f[17] & 0xFF).id;
			}
		}
		c.send(codec.frame(3, 0, 3, newId != 0 ? 1 : 0, 0, null, 0));
		if (newId != 0) {
			byte[] done = new byte[48];
			done[0] = (byte) 0xAA;
			done[1] = 0x5C;
			Codec.putInt(done, 2, newId);
			c.send(done);
		}
	}
}
