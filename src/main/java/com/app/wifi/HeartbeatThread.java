package com.app.wifi;

import android.os.Message;

import com.renrolin.UiLayoutHelper;

/**
 * Writes a fixed two-byte frame. Both success (what 7) and failure (what 2) are reported only
 * while reportSocketEvents.
 */
final class HeartbeatThread extends Thread {
		public final void run() {
			if (SocketClient.socket != null) {
				try {
					if (SocketClient.output != null) {
						SocketClient.output.write(new byte[] { -35, 93 });
						SocketClient.output.flush();
						if (UiLayoutHelper.reportSocketEvents) {
							Message msg = new Message();
							msg.what = 7;
							SocketClient.handler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					if (UiLayoutHelper.reportSocketEvents) {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = e.toString();
						SocketClient.handler.sendMessage(msg);
					}
				}
			}
		}
	}
