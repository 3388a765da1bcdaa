/*
 * Caches one page row's button and number label so recycled rows skip view lookups.
 */
package com.lorvotra.iot.makegood.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class PageItemHolder {
	final PageListAdapter adapter;

	PageItemHolder(PageListAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageButton button;
	public TextView numberText;
}
