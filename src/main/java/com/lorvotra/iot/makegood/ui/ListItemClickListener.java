package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Remembers the clicked entry and opens its page.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.userAdapter != null) {
			
			// The clicked item is stored in editedUser before page 27 opens.
			owner.editedUser = owner.userAdapter.getUser(position);
			
			owner.openPage(27);
			
		}
	}

	ListItemClickListener(ControlPanel enclosing) {
		this.owner = enclosing;
	}

}
