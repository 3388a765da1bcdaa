package com.welbetro.grid;

import android.content.Context;
import android.widget.ImageView;

/**
 * Button item of a PagedLayout page. PagedLayout handles all touches itself and keeps both ids in
 * the PageItem, so the view only shows the normal image.
 */
public class ButtonItemView extends ImageView {

	public ButtonItemView(Context context) {
		super(context);
	}

	public void setImageIds(int normalResId, int pressedResId) {
		setBackgroundResource(normalResId);
	}
}
