package com.sollevex.ui;

import android.content.Context;
import android.view.View;

/**
 * Layout kind "UICircularProgressView". The layout code only places it, so it draws nothing.
 */
public class CircularProgressView extends View {

	public CircularProgressView(Context context) {
		super(context);
	}
}
