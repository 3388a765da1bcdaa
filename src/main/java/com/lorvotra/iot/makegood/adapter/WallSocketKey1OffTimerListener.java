/*
 * Click handler that passes action code 41, with the row index and device fixed at construction,
 * to the shared controller.
 */
package com.lorvotra.iot.makegood.adapter;

import android.view.View;

import com.lorvotra.iot.makegood.AppState;
import com.lorvotra.iot.makegood.model.DeviceInfo;

class WallSocketKey1OffTimerListener implements View.OnClickListener {
    private final int index;
    private final DeviceInfo item;
    final RoomDeviceAdapter2 owner;

    WallSocketKey1OffTimerListener(RoomDeviceAdapter2 roomDeviceAdapter2, int position, DeviceInfo deviceInfo) {
        owner = roomDeviceAdapter2;
        index = position;
        item = deviceInfo;
    }

    @Override
    public void onClick(View v) {
        // 41 leads to the timer editor, page 12, for key 41 % 10 = 1.
        AppState.controller.handleDeviceAction(41, index, item);
    }
}
