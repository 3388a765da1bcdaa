/*
 * Caches one Wi-Fi row's background, SSID label, password icon and signal icon so recycled rows
 * skip lookups.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class WifiItemHolder {

	final WifiListAdapter adapter;

	WifiItemHolder(WifiListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView backgroundImage;
	public TextView ssidText;
	public ImageView passwordIcon;
	public ImageView levelIcon;
}
