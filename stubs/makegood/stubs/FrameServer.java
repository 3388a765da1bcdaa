/*
 * Stand-in plumbing, written for tests and the start command (not part of the app): a TCP server on
 * 127.0.0.1 (port chosen at start) that splits what the app sends into 48-byte frames (header AA ..)
 * and 2-byte heartbeats (DD 5D, ignored), and writes whole 48-byte frames, one per write. The gateway
 * and device stand-ins extend it.
 */
package makegood.stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

abstract class FrameServer {
	/** One app connection; userId/homeId are set by a successful gateway login. */
	static final class Conn {
		final Socket socket;
		private final OutputStream out;
		volatile int userId, homeId;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		void send(byte[] frame) {
			try {
				synchronized (out) {
					out.write(frame);
					out.flush();
				}
			} catch (IOException e) {
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	private final ServerSocket server;
	final List<Conn> conns = new CopyOnWriteArrayList<>();

	FrameServer() throws IOException {
		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	/** Starts accepting connections (after the subclass is fully built). */
	void start(String name) {
		Thread t = new Thread(this::acceptLoop, name);
		t.setDaemon(true);
		t.start();
	}

	int port() {
		return server.getLocalPort();
	}

	/** Handles one 48-byte frame from the app. */
	abstract void handle(Conn c, byte[] frame);

	private void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket s = server.accept();
				s.setTcpNoDelay(true);
				Conn c = new Conn(s);
				conns.add(c);
				Thread t = new Thread(() -> readLoop(c), "stub-conn-" + s.getPort());
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop(), or a failed accept
			}
		}
	}

	private void readLoop(Conn c) {
		try {
			DataInputStream in = new DataInputStream(c.socket.getInputStream());
			while (true) {
				int b = in.read();
				if (b < 0) {
					break;
				}
				if (b == 0xDD) {
					// heartbeat DD 5D
					in.read();
					continue;
				}
				if (b != 0xAA) {
					// not at a frame start: skip until one
					continue;
				}
				byte[] frame = new byte[48];
				frame[0] = (byte) 0xAA;
				in.readFully(frame, 1, 47);
				handle(c, frame);
			}
		} catch (IOException e) {
			// connection gone
		} finally {
			conns.remove(c);
			c.close();
		}
	}

	void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
		for (Conn c : conns) {
			c.close();
		}
	}
}
