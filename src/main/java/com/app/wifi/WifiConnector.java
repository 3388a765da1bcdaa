/*
 * Holds the WifiManager, Handler and retry counter that each ConnectTask reads, along with
 * constants for the security types.
 */
package com.app.wifi;

import android.net.wifi.WifiManager;
import android.os.Handler;

public class WifiConnector {
	public final int typeOpen = 0;
	public final int typeWep = 1;
	public final int typeWpa = 2;
	public final int typeNone = 3;
	WifiManager wifiManager;
	int retryCount = 0;
	Handler handler;

	public WifiConnector(WifiManager wifiManager) {
		this.wifiManager = wifiManager;
	}

	/**
	 * Checks every character from the end; an empty key returns true, so callers test the length
	 * first.
	 */
	static boolean isHexKey(String key) {
		for (int i = key.length() - 1; i >= 0; i--) {
			char c = key.charAt(i);
			if (!((c >= '0' && c <= '9') || (c >= 'A' && c <= 'F') || (c >= 'a' && c <= 'f'))) {
				return false;
			}
		}
		return true;
	}

	public void connect(Handler handler, String ssid, String password,
			int securityType) {
		// The counter is reset before each attempt because ConnectTask increments it while
		// waiting.
		retryCount = 0;
		this.handler = handler;
		new Thread(new ConnectTask(this,ssid, password, securityType)).start();
	}	
}
