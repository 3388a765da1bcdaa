package com.welbetro.grid;

import android.content.Context;
import android.widget.ImageView;

/**
 * Image item of a PagedLayout page.
 */
public class ImageItemView extends ImageView {

	public ImageItemView(Context context) {
		super(context);
	}
}
