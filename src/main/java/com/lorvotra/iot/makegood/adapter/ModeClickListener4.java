package com.lorvotra.iot.makegood.adapter;

import android.view.View;

/**
 * Forwards slot 4 and the row index given at construction to the owning adapter's toggleItemState.
 */
class ModeClickListener4 implements View.OnClickListener {
    private final int index;
    final RoomDeviceAdapter3 owner;

    ModeClickListener4(RoomDeviceAdapter3 roomDeviceAdapter3, int i) {
        owner = roomDeviceAdapter3;
        index = i;
    }

    @Override
    public void onClick(View v) {
        owner.toggleItemState(4, index);
    }
}
