package com.sollevex.ui;

import android.content.Context;
import android.view.View;

/**
 * Layout kind "UIChartView". The layout code only places it, so it draws nothing yet.
 */
public class ChartView extends View {

	public ChartView(Context context) {
		super(context);
	}
}
