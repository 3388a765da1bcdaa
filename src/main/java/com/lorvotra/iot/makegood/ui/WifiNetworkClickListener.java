package com.lorvotra.iot.makegood.ui;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

/**
 * Marks the clicked Wi-Fi network as selected.
 */
class WifiNetworkClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

    WifiNetworkClickListener(ControlPanel enclosing) {
		this.owner = enclosing;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The tapped network's SSID becomes both accessPointSsid and the adapter's highlighted entry.
		ScanResult result = owner.accessPointAdapter.getScanResult(position);
		
		owner.accessPointSsid = result.SSID;
		
		owner.accessPointAdapter.setSelectedSsid(result.SSID);
	}

}
