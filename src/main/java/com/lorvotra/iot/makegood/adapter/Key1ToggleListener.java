/*
 * Turns a click into a call to AppState.controller.handleDeviceAction with action code 1, the row
 * position and the device.
 */
package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

class Key1ToggleListener implements View.OnClickListener {
    private final int index;
    private final DeviceInfo item;
    final RoomDeviceAdapter2 owner;

    /**
     * The values are final, so every click reports this row's position and device.
     */
    Key1ToggleListener(RoomDeviceAdapter2 roomDeviceAdapter2, int position, DeviceInfo deviceInfo) {
        owner = roomDeviceAdapter2;
        index = position;
        item = deviceInfo;
    }

    @Override
    public void onClick(View v) {
        AppState.controller.handleDeviceAction(1, index, item);
    }
}
