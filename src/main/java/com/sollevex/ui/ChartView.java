package com.sollevex.ui;

import android.content.Context;
import android.widget.ImageView;

/**
 * Layout kind "UIChartView": shows the chart bitmap that com.renrolin.chart.line.LineChart draws.
 */
public class ChartView extends ImageView {

	public ChartView(Context context) {
		super(context);
	}
}
