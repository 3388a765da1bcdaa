package com.app.wifi;

import android.os.Message;

import com.renrolin.UiLayoutHelper;

/**
 * Drops the data silently when not connected. Success posts what 5 only while reportSocketEvents, and
 * failure always posts what 6 with the error text.
 */
final class WriteThread extends Thread {
		private final byte[] data;

		WriteThread(byte[] data) {
			this.data = data;
		}

		public final void run() {
			if ((SocketClient.socket != null) && (SocketClient.output != null)) {
				try {
					SocketClient.output.write(this.data);
					SocketClient.output.flush();
					if (UiLayoutHelper.reportSocketEvents) {
						Message msg = new Message();
						msg.what = 5;
						SocketClient.handler.sendMessage(msg);
					}
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 6;
					msg.obj = e.toString();
					SocketClient.handler.sendMessage(msg);
				}
			}
		}
	}
