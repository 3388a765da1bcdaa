/*
 * Listener that accepts item clicks and ignores them. The stored owner is never read.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that ignores clicks.
 */
class NoopItemClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
	}

	NoopItemClickListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
		
	}

}
