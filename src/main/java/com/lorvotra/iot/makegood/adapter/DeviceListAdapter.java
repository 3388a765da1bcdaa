/*
 * Shows a list of DeviceInfo entries as rows with the device name over a background that
 * alternates between two selectors by row parity. getView recycles rows through a DeviceItemHolder
 * stored as the view tag, so lookups by id happen only when a row is first inflated.
 */
package com.lorvotra.iot.makegood.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvotra.iot.makegood.R;
import com.lorvotra.iot.makegood.model.DeviceInfo;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference and cast to DeviceInfo on each read, so any other element type throws
	 * ClassCastException.
	 */
	private List devices;

	public DeviceListAdapter(Context context, List devices) {
		inflater = LayoutInflater.from(context);
		this.devices = devices;
	}

	public DeviceInfo getDevice(int position) {
		return (DeviceInfo) devices.get(position);
	}

	public int getCount() {
		return devices.size();
	}

	public Object getItem(int position) {
		return getDevice(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {
		DeviceItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.device_list_item, null);
			holder = new DeviceItemHolder(this);
			holder.background = convertView
					.findViewById(R.id.device_type_item_bg);
			holder.nameText = convertView
					.findViewById(R.id.device_type_name);
			convertView.setTag(holder);
		} else {
			holder = (DeviceItemHolder) convertView.getTag();
		}

		DeviceInfo device = (DeviceInfo) devices.get(position);
		holder.nameText.setText(device.name);

		// Even rows get the first selector and odd rows the second, e.g. positions 0 and 2 use
		// item1 and position 3 uses item2.
		switch (position % 2) {
		case 0:
			holder.background.setImageResource(R.drawable.device_list_item1_selector);
			break;
		case 1:
			holder.background.setImageResource(R.drawable.device_list_item2_selector);
			break;
		}

		return convertView;
	}
}
