package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

/**
 * Click handler that sends action code 44, with the row index and device captured at construction,
 * to the shared controller.
 */
class ActionClickListener44 implements View.OnClickListener {
    private final int index;
    private final DeviceInfo item;
    final RoomDeviceAdapter2 owner;

    ActionClickListener44(RoomDeviceAdapter2 roomDeviceAdapter2, int i, DeviceInfo deviceInfo) {
        owner = roomDeviceAdapter2;
        index = i;
        item = deviceInfo;
    }

    @Override
    public void onClick(View v) {
        AppState.controller.handleDeviceAction(44, index, item);
    }
}
