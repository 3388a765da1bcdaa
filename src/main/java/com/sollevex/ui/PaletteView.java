package com.sollevex.ui;

import android.content.Context;
import android.view.View;

/**
 * Layout kind "UIPaletteView". The layout code only places it, so it draws nothing.
 */
public class PaletteView extends View {

	public PaletteView(Context context) {
		super(context);
	}
}
