package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.renrolin.UiLayoutHelper;
import com.lorvotra.iot.makegood.model.ApInfo;
import com.lorvotra.iot.makegood.model.ConfigInfo;
import com.lorvotra.iot.makegood.model.ServerInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

class DeviceItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final ControlPanel panel;

    DeviceItemLongClickListener(ControlPanel controlPanel) {
        panel = controlPanel;
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l) {
        // A long press that ends a slide is still consumed, with no menu.
        if (UiLayoutHelper.slideOffsetX >= UiLayoutHelper.tapSlop || UiLayoutHelper.slideOffsetY >= UiLayoutHelper.tapSlop)
            return true;
        // Its fields carry port, host and token in edit mode, and channel, ssid and bssid
        // otherwise.
        ConfigInfo configinfo = new ConfigInfo();
        if (panel.editMode) {
            if (panel.deviceSource.getAdapter() != null) {
                ServerInfo serverinfo = panel.deviceSource.getAdapter().getRoom(i);
                configinfo.version = serverinfo.port;
                configinfo.ssid = serverinfo.host;
                configinfo.password = serverinfo.imageName;
                // Edit mode uses list 10005 with an empty first entry; otherwise list 10006 begins
                // with string 102.
                OverlayManager.showOptionList(10005, (new String[] {
                    "", StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
                }), configinfo);
            }
        } else if (panel.listHelper.getAdapter() != null) {
            ApInfo apinfo = panel.listHelper.getAdapter().getScene(i);
            configinfo.version = apinfo.channel;
            configinfo.ssid = apinfo.ssid;
            configinfo.password = apinfo.imageName;
            OverlayManager.showOptionList(10006, (new String[] {
                StringLookup.getString(102), StringLookup.getString(71), StringLookup.getString(73), StringLookup.getString(63)
            }), configinfo);
        }
        return true;
    }
}
