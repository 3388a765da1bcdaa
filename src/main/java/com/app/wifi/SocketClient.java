/*
 * Keeps one TCP connection and its streams in static fields shared by the connect, read, write and
 * heartbeat threads, which all report through one Handler. Callers configure first and then
 * connect; once what 0 arrives they start the read loop and send data. disconnect stops the loop,
 * then closes and clears the streams and the socket.
 */
package com.app.wifi;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class SocketClient {
	static Handler handler;
	private static Thread readThread;
	public static String host;
	public static int port = 0;
	public static int bufferSize = 48;
	static Socket socket ;
	static OutputStream output;
	static InputStream input;
	static volatile boolean running = true;
	static int timeout = 5000;
	/**
	 * Without a configured handler the call does nothing, since the threads report through it.
	 */
	public static void connect()
	{
		if (handler != null) {
			new ConnectThread().start();
		}
		
	}
	
	public static void configure(Handler handler, String host,
			int port, int connectTimeout) {
		SocketClient.handler = handler;
		SocketClient.host = host;
		SocketClient.port = port;
		SocketClient.timeout = connectTimeout;
	}
	
	
	public static void send(byte[] data){
		new WriteThread(data).start();		
	}
	
	public static void disconnect(){
		
			running = false;
			if (readThread != null) {
				readThread.interrupt();
				readThread = null;
			}
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
				output = null;
			}
			
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
				input = null;
			}
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
				}
				socket = null;
			}
			
	}
	public static void startReadLoop() {
		running = true;
		// Only one reader thread runs at a time; disconnect nulls readThread, so a later call
		// starts a fresh one.
		if (readThread == null) {
			readThread = new Thread(new ReadThread());			
			readThread.start();
		}
	}
	
	
	public static void sendHeartbeat() {
		new HeartbeatThread().start();
	}
}
