/*
 * Connects the device to one Wi-Fi network on a worker thread, using the WifiManager, retry
 * counter and Handler held by the WifiConnector that creates it. It first turns Wi-Fi on and waits
 * while it is enabling. Then it reuses a saved configuration whose quoted SSID matches, or else
 * builds a new one for the open, WEP or WPA case chosen by securityType. A new configuration is
 * added, enabled and reconnected, and the outcome goes back through the connector's Handler as a
 * message code.
 */
package com.app.wifi;

import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Iterator;
import java.util.List;

final class ConnectTask implements Runnable {
	private String ssid;
	private String password;
	private int securityType;
	private WifiConnector wifiConnector;

	public ConnectTask(WifiConnector wifiConnector,String ssid, String password, int securityType) {
		super();
		this.wifiConnector = wifiConnector;
		this.ssid = ssid;
		this.password = password;
		this.securityType = securityType;
	}

	@Override
	public void run() {
		if (!wifiConnector.wifiManager.isWifiEnabled()) {
			wifiConnector.wifiManager.setWifiEnabled(true);
		}
		// Polls every 100 ms. retryCount is shared with the connector, which resets it to 0 in
		// connect, so after 100 polls (about 10 seconds) the task posts 10000011 and stops; an
		// interrupted sleep still counts, because the increment comes first.
		while (wifiConnector.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING) {
			try {
				wifiConnector.retryCount++;
				if (wifiConnector.retryCount <= 100) {
					Thread.sleep(100);
				} else {
					wifiConnector.handler.sendEmptyMessage(10000011);
					return;

				}
			} catch (InterruptedException ie) {
			}
		}

		WifiConfiguration config = null;

		List<WifiConfiguration> existingConfigs = wifiConnector.wifiManager.getConfiguredNetworks();
		if (existingConfigs != null) {
			for (Iterator<WifiConfiguration> iter = existingConfigs.iterator(); iter.hasNext();) {
				WifiConfiguration conf = iter.next();
				// Saved configurations hold the SSID in double quotes, so an ssid of home is
				// compared as "home".
				if (conf.SSID.equals("\"" + this.ssid + "\"")) {
					config = conf;
					break;
				}
			}
		}
		if (config != null) {
			// An existing entry is only enabled: nothing is posted to the handler, and the
			// password passed in is not applied.
			wifiConnector.wifiManager.enableNetwork(config.networkId, true);
			return;
		}

		WifiConfiguration wifiConfig = new WifiConfiguration();

		// Starting from empty bit sets means only the flags chosen below are allowed.
		wifiConfig.allowedAuthAlgorithms.clear();
		wifiConfig.allowedGroupCiphers.clear();
		wifiConfig.allowedKeyManagement.clear();
		wifiConfig.allowedPairwiseCiphers.clear();
		wifiConfig.allowedProtocols.clear();

		wifiConfig.SSID = "\"" + this.ssid + "\"";

		
		// A type of 3 (typeNone), or any other value, matches none of the three branches, so the
		// network is added with only its SSID set.
		if (this.securityType == wifiConnector.typeOpen) {
			wifiConfig.hiddenSSID = true;
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}

		if (this.securityType == wifiConnector.typeWep) {

			// Hex keys of 10, 26 or 58 chars are used as-is, anything else is quoted
			if (!TextUtils.isEmpty(this.password)) {
				int len = this.password.length();
				// Example: 0123456789 is 10 characters and passes isHexKey, so it is stored raw; a
				// 5-character key such as abcde fails the length test and is wrapped in quotes.
				if (((len == 10) || (len == 26) || (len == 58))
						&& (WifiConnector.isHexKey(this.password))) {
					wifiConfig.wepKeys[0] = this.password;
				} else {
					wifiConfig.wepKeys[0] = "\"" + this.password + "\"";
				}
			}
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wifiConfig.wepTxKeyIndex = 0;
		}

		if (this.securityType == wifiConnector.typeWpa) {
			// The quotes mark the key as a passphrase, and both TKIP and CCMP are allowed so
			// either cipher can be negotiated.
			wifiConfig.preSharedKey = "\"" + this.password + "\"";
			wifiConfig.hiddenSSID = true;
			wifiConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifiConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);

			wifiConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifiConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiConfig.status = WifiConfiguration.Status.ENABLED;
		}

		if (wifiConfig == null) {
			Log.d("WifiAutoConnectManager", "wifiConfig is null!");
		} else {
			// addNetwork returns -1 on failure; the enableNetwork and reconnect results are only
			// logged, and 10000010 is posted either way.
			int networkId = wifiConnector.wifiManager.addNetwork(wifiConfig);
			boolean status = wifiConnector.wifiManager.enableNetwork(networkId, true);
			Log.d("WifiAutoConnectManager", "enableNetwork status enable=" + status);
			boolean connected = wifiConnector.wifiManager.reconnect();
			Log.d("WifiAutoConnectManager", "enableNetwork connected=" + connected);

			wifiConnector.handler.sendEmptyMessage(10000010);
		}
	}
}
