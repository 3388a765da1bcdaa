package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Item click listener that ignores clicks.
 */
class NoopItemClickListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

	/**
	 * Clicks are ignored; owner is stored but never read here.
	 */
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
	}

	NoopItemClickListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
		
	}

}
