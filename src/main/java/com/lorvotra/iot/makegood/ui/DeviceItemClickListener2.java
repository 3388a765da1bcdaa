package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorvotra.iot.makegood.adapter.RoomListAdapter;
import com.lorvotra.iot.makegood.model.ServerInfo;

/**
 * Opens the add page for the placeholder entry, otherwise selects the clicked entry.
 */
class DeviceItemClickListener2 implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

    private final RoomListAdapter adapter;

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Without an adapter the click does nothing.
		if (adapter != null) {
			ServerInfo room = adapter.getRoom(position);
			// Id 0 marks the placeholder: editedItemId, itemName and imageName are cleared before
			// page 9 opens. Any other entry is added by name and imageName, and the wait state is
			// set.
			if (room.id == 0) {
				owner.editedItemId = 0;
				owner.itemName = "";
				owner.imageName = "";
				owner.openPage(9);
			} else {
				owner.roomManager.addRoom(room.name, room.imageName);
				owner.setWaitState(1);
			}
		}
	}

	DeviceItemClickListener2(ControlPanel enclosing,
			RoomListAdapter adapter) {
		this.owner = enclosing;
		
		this.adapter = adapter;
	}

}
