package com.welbetro.grid;

import android.content.Context;
import android.view.View;

/**
 * Layout kind "UIView3D". The layout code only places it, so it draws nothing yet.
 */
public class View3DView extends View {

	public View3DView(Context context) {
		super(context);
	}
}
