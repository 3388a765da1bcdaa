/*
 * Opens the shared TCP connection on its own thread, using the host, port and timeout held by
 * SocketClient, and stores the socket's streams in SocketClient's static fields. Success posts
 * what 0; a failure closes everything and posts what 1 with the error text.
 */
package com.app.wifi;

import android.os.Message;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

final class ConnectThread extends Thread {
		@Override
		public final void run() {
			try {
				SocketClient.socket = new Socket();
				SocketAddress endpoint = new InetSocketAddress(SocketClient.host, SocketClient.port);
				SocketClient.socket.connect(endpoint, SocketClient.timeout);
				
				if (SocketClient.socket != null) {
					SocketClient.input = SocketClient.socket.getInputStream();
					SocketClient.output = SocketClient.socket.getOutputStream();
					
					Message msg = new Message();
					msg.what = 0;
					SocketClient.handler.sendMessage(msg);
				}else{
					SocketClient.disconnect();
					Message msg = new Message();
					msg.what = 1;
					SocketClient.handler.sendMessage(msg);
				}
			} catch (Exception e) {
				SocketClient.disconnect();
				String errorMsg = e.toString();
				// A "Socket closed" exception, as when disconnect closes the socket during
				// connect, is not reported.
				if (!errorMsg.equals("java.net.SocketException: Socket closed")) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = errorMsg;
					SocketClient.handler.sendMessage(msg);
				}
			}
		}
	}
