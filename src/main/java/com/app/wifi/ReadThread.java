package com.app.wifi;

import android.os.Message;

final class ReadThread implements Runnable {

		/**
		 * Loops until running is cleared. End of stream clears it and posts what 8; a read error
		 * clears it after posting what 4.
		 */
		public final void run() {
			while (SocketClient.running) {
				if ((SocketClient.socket != null)&& (SocketClient.input != null)) {
					try {
						// A fresh buffer is made for each read because the array is handed to the
						// handler in obj. arg1 says how many bytes of it are valid.
						byte[] buffer = new byte[SocketClient.bufferSize];
						int length = SocketClient.input.read(buffer, 0, SocketClient.bufferSize);						
						if (length != -1) {
							Message msg = new Message();
							msg.what = 3;
							msg.arg1 = length;
							msg.obj = buffer;							
							SocketClient.handler.sendMessage(msg);
						} else {
							SocketClient.running = false;
							SocketClient.handler.sendEmptyMessage(8);
						}
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = 4;
						msg.obj = e.toString();
						SocketClient.handler.sendMessage(msg);
						SocketClient.running = false;
					}
				}
			}
		}
	}
