/*
 * Shows Wi-Fi scan results as rows with the SSID, a password icon for secured networks and one of
 * four signal icons, and highlights rows whose SSID matches selectedSsid. setResults replaces the
 * rows, setSelectedSsid moves the highlight and clear empties both; each calls
 * notifyDataSetChanged so the list redraws.
 */
package com.lorvotra.iot.makegood.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.R;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends BaseAdapter {

	/**
	 * Owned by the adapter: setResults copies the caller's elements in, so later edits to the
	 * caller's list do not show here.
	 */
	private List results = new ArrayList();
	private String selectedSsid = "";
	private LayoutInflater inflater;

	public WifiListAdapter(Context context, String selectedSsid) {
		inflater = LayoutInflater.from(context);
		this.selectedSsid = selectedSsid;
	}

	public ScanResult getScanResult(int position) {
		return (ScanResult) results.get(position);
	}

	public void clear() {
		selectedSsid = "";
		results.clear();
		notifyDataSetChanged();
	}

	public void setSelectedSsid(String ssid) {
		selectedSsid = ssid;
		notifyDataSetChanged();
	}

	public void setResults(List list) {
		results.clear();
		results.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return results.size();
	}

	public Object getItem(int position) {
		return getScanResult(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		WifiItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.wifi_list_item, null);
			holder = new WifiItemHolder(this);
			holder.backgroundImage = convertView
					.findViewById(R.id.wifi_item_bg_img);
			holder.ssidText = convertView.findViewById(R.id.wifi_ssid);
			holder.passwordIcon = convertView.findViewById(R.id.wifi_pwd);
			holder.levelIcon = convertView.findViewById(R.id.wifi_level);
			convertView.setTag(holder);
		} else {
			holder = (WifiItemHolder) convertView.getTag();
		}

		ScanResult result = (ScanResult) results.get(position);

		// The match is exact and case-sensitive, and every row with that SSID is highlighted,
		// which can be more than one when a network appears in several scan results.
		if (result.SSID.equals(selectedSsid)) {
			holder.backgroundImage
					.setImageResource(R.drawable.color_beff27);
		} else {
			holder.backgroundImage
					.setImageResource(R.drawable.wifi_list_item_selector);
		}

		holder.ssidText.setText(result.SSID);
		String capabilities = result.capabilities;
		if (capabilities == null || capabilities.equals("")) {
			holder.passwordIcon.setVisibility(View.GONE);
		} else {
			// The substring test also covers variants, e.g. [WPA2-PSK-CCMP][ESS] contains WPA and
			// shows the icon, while [ESS] alone matches neither test and hides it.
			if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
				holder.passwordIcon.setVisibility(View.VISIBLE);
			} else if (capabilities.contains("WEP")
					|| capabilities.contains("wep")) {
				holder.passwordIcon.setVisibility(View.VISIBLE);
			} else {
				holder.passwordIcon.setVisibility(View.GONE);
			}
		}
		
		// calculateSignalLevel maps the RSSI to a bucket from 0 to 3; the switch covers all four,
		// with the weakest bucket getting img18_05_3 and the strongest img18_05.
		int levelClass = WifiManager.calculateSignalLevel(result.level, 4);
		switch (levelClass) {
		case 0:
			holder.levelIcon.setImageResource(R.drawable.img18_05_3);
			break;
		case 1:
			holder.levelIcon.setImageResource(R.drawable.img18_05_2);
			break;
		case 2:
			holder.levelIcon.setImageResource(R.drawable.img18_05_1);
			break;
		case 3:
			holder.levelIcon.setImageResource(R.drawable.img18_05);
			break;
		}

		return convertView;
	}
}
