package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

import com.lorvotra.iot.makegood.model.SendParams;
import com.lorvotra.iot.makegood.model.StatusInfo;
import com.lorvotra.iot.makegood.strings.StringLookup;

/**
 * Asks for confirmation of an action on the long-clicked entry.
 */
class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ControlPanel owner;

    ListItemLongClickListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view,
			int position, long id) {
		if (owner.userAdapter != null) {
			StatusInfo user = owner.userAdapter.getUser(position);
			// The confirm panel receives command 10025 with the user's id as id, along
			// with the title, question and two button labels.
			SendParams commandItem = new SendParams();
			commandItem.command = 10025;
			commandItem.id = user.id;
			OverlayManager.showInfoPanel(StringLookup.getString(61), 
					StringLookup.getString(73) + ": " + user.name + "?",
					StringLookup.getString(63),
					StringLookup.getString(64),
					commandItem);
		}
		// Always returns true, so a long press is consumed and no click follows, even without an
		// adapter.
		return true;
	}

}
