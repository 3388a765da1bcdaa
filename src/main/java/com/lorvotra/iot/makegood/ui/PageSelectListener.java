/*
 * Converts a zero-based position to a one-based number, marks that number selected in monthAdapter
 * and shows its chart page.
 */
package com.lorvotra.iot.makegood.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Selects the clicked entry (1-based) and shows its chart page.
 */
class PageSelectListener implements AdapterView.OnItemClickListener {
    final ControlPanel owner;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (owner.monthAdapter != null) {
			// Position 0 becomes 1, position 11 becomes 12. Without monthAdapter, nothing happens.
			int month = position + 1;
			owner.monthAdapter.setSelectedPage(month);
			owner.showChartPage(month);
		}
	}

	PageSelectListener(ControlPanel enclosing) {
		this.owner = enclosing;
		
	}
}
