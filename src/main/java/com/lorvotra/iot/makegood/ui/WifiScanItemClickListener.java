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
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        ScanResult scanresult = panel.routerAdapter.getScanResult(i);
        panel.routerSsidField.setText(scanresult.SSID);
        panel.routerAdapter.setSelectedSsid(scanresult.SSID);
        panel.routerList.setVisibility(8);
    }
}
