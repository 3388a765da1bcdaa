/*
 * Listens for Wi-Fi state, Wi-Fi network state and connectivity broadcasts, and mostly logs what
 * they carry. Only the connectivity broadcast acts: when the changed network reports CONNECTED, of
 * any type, it calls UiLayoutHelper.sendRefreshMessage. The three action checks are separate ifs,
 * but an intent carries one action, so at most one block runs.
 */
package com.app.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

import com.renrolin.UiLayoutHelper;

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
			// A missing extra defaults to 0, which is logged like any other state value.
			int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
			Log.e("NetWatch", "wifiState"+wifiState);
		}

		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {

			Parcelable parcelableExtra = intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// The network-info extra may be absent, so the cast and the state read are guarded.
			if (null != parcelableExtra) {
				NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
				State state = networkInfo.getState();
				boolean isConnected = state == State.CONNECTED;
				Log.e("NetWatch", "isConnected"+isConnected);
			}

		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			// 拿到ConnectivityManager
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// The mobile entry can be null, so the log message checks it before calling
			// isConnected.
			NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			boolean isConnected = info.isConnected();
			Log.i("NetworkConnectChangedReceiver", "网络状态改变:" + isConnected
					+ " 3g:" + (mobileInfo != null && mobileInfo.isConnected()));

			// 拿到信息
			NetworkInfo changedInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// 获取网络类型
			if (changedInfo != null) {
				Log.e("NetWatch", "info.getTypeName()" + changedInfo.getTypeName());
				Log.e("NetWatch", "getSubtypeName()" + changedInfo.getSubtypeName());
				Log.e("NetWatch", "getState()" + changedInfo.getState());
				Log.e("NetWatch",
						"getDetailedState()"
								+ changedInfo.getDetailedState().name());
				Log.e("NetWatch", "getDetailedState()"
						+ changedInfo.getExtraInfo());
				Log.e("NetWatch", "getType()" + changedInfo.getType());
				// Any connected network type triggers the refresh, not only Wi-Fi; the other
				// branch is reached only for non-connected Wi-Fi changes.
				if (State.CONNECTED == changedInfo.getState()) {
					UiLayoutHelper.sendRefreshMessage();
				} else if (changedInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					State changedState = changedInfo.getState();
					if (changedState == State.DISCONNECTING) {
						
					}
				}
			}

		}
	}
}
