/*
 * When a scanned network row is tapped, copies its SSID into the SSID field, marks it selected in
 * the router adapter and hides the network list.
 */
package com.lorvotra.iot.makegood.ui;

import android.net.wifi.ScanResult;
import android.view.View;
import android.widget.AdapterView;

class WifiScanItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final ControlPanel panel;

    WifiScanItemClickListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the router adapter's scan results.
        ScanResult result = panel.routerAdapter.getScanResult(position);
        panel.routerSsidField.setText(result.SSID);
        panel.routerAdapter.setSelectedSsid(result.SSID);
        panel.routerList.setVisibility(View.GONE);
    }
}
