package com.welbetro;

import android.content.Context;

import com.renrolin.UiLayoutHelper;

/**
 * Unit conversions for the drawing code. Both round to the nearest pixel like UiLayoutHelper.
 */
public class DensityUtil {

	public static int spToPx(Context context, float sp) {
		return UiLayoutHelper.spToPx(context, sp);
	}

	public static int dpToPx(Context context, float dp) {
		return UiLayoutHelper.dpToPx(context, dp);
	}
}
