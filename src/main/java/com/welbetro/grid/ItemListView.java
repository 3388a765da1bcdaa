package com.welbetro.grid;

import android.content.Context;

/**
 * Layout kind 9: the horizontal SwipeGallery under the name the layout code uses.
 */
public class ItemListView extends SwipeGallery {

	public ItemListView(Context context) {
		super(context);
	}
}
