package com.welbetro.grid;

import android.content.Context;
import android.widget.TextView;

/**
 * Text item of a PagedLayout page.
 */
public class TextItemView extends TextView {

	public TextItemView(Context context) {
		super(context);
	}
}
