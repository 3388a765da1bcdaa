/*
 * Forwards a click to the owning RoomDeviceAdapter3's toggleItemState with key number 0 and the
 * row position captured at construction.
 */
package com.lorvotra.iot.makegood.adapter;

import android.view.View;

class SceneSelectListener implements View.OnClickListener {
    private final int index;
    final RoomDeviceAdapter3 owner;

    SceneSelectListener(RoomDeviceAdapter3 roomDeviceAdapter3, int position) {
        owner = roomDeviceAdapter3;
        index = position;
    }

    @Override
    public void onClick(View v) {
        owner.toggleItemState(0, index);
    }
}
