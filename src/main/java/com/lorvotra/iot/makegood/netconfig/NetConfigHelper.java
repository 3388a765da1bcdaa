package com.lorvotra.iot.makegood.netconfig;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.app.wifi.SocketClient;
import com.lorvotra.iot.makegood.AppState;

/**
 * Keeps the one socket connection of SocketClient. Every socket event goes to the handler given
 * to init (its callback is the ControlPanel's ConfigMessageCallback), which reports back through
 * setConnected, reset and onPacket.
 */
public class NetConfigHelper {
	/**
	 * pollTick calls tick every 100 ms, so a heartbeat goes out every 5 s while connected.
	 */
	private static final int heartbeatTicks = 50;
	private static Handler handler;
	private static volatile boolean connected = false;
	private static int tickCount = 0;

	/**
	 * Must run before the first connectToHost; SocketClient does nothing without a handler.
	 */
	public static void init(Handler socketHandler) {
		handler = socketHandler;
	}

	/**
	 * Opens the connection to the host and port from the login reply's CDN (AppState.socketHost
	 * and AppState.socketPort), closing any earlier one. Does nothing while a device is being
	 * configured (AppState.provisioning), because the phone is then on the device's access point and
	 * the socket is in use for it.
	 */
	public static void connectToHost() {
		if (AppState.provisioning) {
			return;
		}
		open(AppState.socketHost, AppState.socketPort);
	}

	/**
	 * Opens the provisioning connection to the device: the system property makegood.device
	 * ("host:port") when it is set, else port 8899 of the device access point's DHCP gateway.
	 */
	public static void connectToDevice(Context context) {
		String device = System.getProperty("makegood.device");
		if (device == null) {
			int gateway = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getDhcpInfo().gateway;
			device = (gateway & 255) + "." + (gateway >> 8 & 255) + "." + (gateway >> 16 & 255) + "." + (gateway >>> 24) + ":8899";
		}
		int colon = device.lastIndexOf(':');
		open(device.substring(0, colon), Integer.parseInt(device.substring(colon + 1)));
	}

	public static boolean isConnected() {
		return connected;
	}

	/**
	 * The handler gets what 0 once connected, what 1 when that fails.
	 */
	private static void open(String host, int port) {
		connected = false;
		SocketClient.disconnect();
		SocketClient.configure(handler, host, port, 5000);
		SocketClient.connect();
	}

	/**
	 * Dropped by SocketClient when not connected.
	 */
	public static void sendPacket(byte[] packet) {
		SocketClient.send(packet);
	}

	/**
	 * Called with each checked frame that concerns the helper. Only provisioning replies will
	 * need anything here; nothing else keeps state from them.
	 */
	public static void onPacket(byte[] data) {
	}

	/**
	 * true once connected (what 0): starts reading. false when the connection failed or ended.
	 */
	public static void setConnected(boolean isOn) {
		connected = isOn;
		if (isOn) {
			SocketClient.startReadLoop();
		}
	}

	/**
	 * Clears the per-connection state at connect and at end of stream.
	 */
	public static void reset() {
		tickCount = 0;
	}

	/**
	 * Called from ControlPanel.pollTick on the timer thread; sends the two-byte heartbeat every
	 * heartbeatTicks calls while connected.
	 */
	public static void tick() {
		if (connected) {
			tickCount++;
			if (tickCount >= heartbeatTicks) {
				tickCount = 0;
				SocketClient.sendHeartbeat();
			}
		}
	}
}
