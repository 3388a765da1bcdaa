package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.model.SendParams;
import com.lorvotra.iot.makegood.strings.StringLookup;
import com.lorvotra.iot.makegood.ui.OverlayManager;

/**
 * Long press on a row of the all-devices list: asks whether to delete the device. The confirm
 * panel receives command 10024 with the device id as id.
 */
class DeviceItemLongClickListener implements View.OnLongClickListener {
    private final int row;
    private final int deviceId;
    final RoomDeviceAdapter owner;

    DeviceItemLongClickListener(RoomDeviceAdapter roomDeviceAdapter, int position, int id) {
        owner = roomDeviceAdapter;
        row = position;
        deviceId = id;
    }

    @Override
    public boolean onLongClick(View v) {
        SendParams commandItem = new SendParams();
        commandItem.command = 10024;
        commandItem.id = deviceId;
        OverlayManager.showInfoPanel(StringLookup.getString(273),
                StringLookup.getString(274),
                StringLookup.getString(63),
                StringLookup.getString(64),
                commandItem);
        // Consumes the long press so no click follows.
        return true;
    }
}
