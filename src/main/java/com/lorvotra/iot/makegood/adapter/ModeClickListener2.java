package com.lorvotra.iot.makegood.adapter;

import android.view.View;

/**
 * Forwards slot 2 and the row index given at construction to the owning adapter's toggleItemState.
 */
class ModeClickListener2 implements View.OnClickListener {
    private final int index;
    final RoomDeviceAdapter3 owner;

    ModeClickListener2(RoomDeviceAdapter3 roomDeviceAdapter3, int i) {
        owner = roomDeviceAdapter3;
        index = i;
    }

    @Override
    public void onClick(View v) {
        owner.toggleItemState(2, index);
    }
}
