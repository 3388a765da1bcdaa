package com.welbetro.grid;

import android.content.Context;
import android.view.View;

/**
 * Layout kind "UIPictureShowView". The layout code only places it, so it draws nothing yet.
 */
public class PictureShowView extends View {

	public PictureShowView(Context context) {
		super(context);
	}
}
