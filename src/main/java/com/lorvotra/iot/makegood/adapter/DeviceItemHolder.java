/*
 * Caches one device row's background image and name label so recycled rows skip view lookups.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DeviceItemHolder {
	final DeviceListAdapter adapter;

	DeviceItemHolder(DeviceListAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView background;
	public TextView nameText;
}
